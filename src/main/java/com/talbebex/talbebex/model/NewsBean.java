/*
 * News item holding an ID, title, URL and add time as strings.
 */
package com.talbebex.talbebex.model;

public class NewsBean {
    public String NID;
    public String title;
    public String url;
    public String addtime;

}
