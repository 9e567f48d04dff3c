/*
 * Holds a name and two counts, num and maxnum, all as strings.
 */
package com.talbebex.talbebex.model;

public class GameListBean {
    public String name;
    public String maxnum;
    public String num;
}
