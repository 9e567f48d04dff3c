/*
 * Holds one generated link in both a mobile form and a plain form.
 */
package com.talbebex.talbebex.model;

public class PDDBeiBeanTwo {

    public String mobile_url;
    public String url;
}
