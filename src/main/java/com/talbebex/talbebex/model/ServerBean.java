/*
 * Holds a page of NewsBean rows in an ArrayList, with a string total.
 */
package com.talbebex.talbebex.model;

import java.util.ArrayList;

public class ServerBean {
    public ArrayList<NewsBean> rows;
    public String total;
}
