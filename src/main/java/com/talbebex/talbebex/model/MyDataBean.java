/*
 * Display item that joins an Android Drawable icon with a title and a message, all set by its one
 * constructor.
 */
package com.talbebex.talbebex.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class MyDataBean implements Serializable {
    public Drawable icon;
    public String title;
    public String msg;

    public MyDataBean(Drawable icon, String title, String msg) {
        this.icon = icon;
        this.title = title;
        this.msg = msg;
    }
}
