/*
 * Pairs a title with an optional count; the one-argument constructor leaves number null.
 */
package com.talbebex.talbebex.model;

public class BuyBean {
    public String number;//当前数量
    public String title;
    public BuyBean(String title){
        this.title = title;
    }
    public BuyBean(String title,String number){
        this.title = title;
        this.number = number;
    }
}
