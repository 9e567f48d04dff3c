/*
 * One listed entry with names, detail, logo and flags, every field a string.
 */
package com.talbebex.talbebex.model;

public class SelfBean {
    public String PName;
    public String detail;
    public String logo;
    public String del;
    public String online;
    public String tid;
    public String PID;
    public String busniessid;
}
