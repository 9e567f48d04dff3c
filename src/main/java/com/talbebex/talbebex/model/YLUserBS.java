/*
 * Account details: name and contact strings, int HYH and ylb, and a boolean ejmm.
 */
package com.talbebex.talbebex.model;

public class YLUserBS {
    public String uname;
    public String nickname;
    public String phone;
    public String realname;
    public String email;
    public int HYH;
    public int ylb;
    public boolean ejmm;
}
