/*
 * Serializable version record with a URL, text and an int flag, bx.
 */
package com.talbebex.talbebex.model;

import java.io.Serializable;

public class Vercode implements Serializable {

    public String ver;
    public String url;
    public String content;
    public int bx;//强制 0  1非强制
}
