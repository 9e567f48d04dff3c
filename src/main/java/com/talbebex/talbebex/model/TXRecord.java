/*
 * Holds an int ID, member number, state and payment method type, a float amount, and account
 * strings.
 */
package com.talbebex.talbebex.model;

public class TXRecord {

    public int ID;
    public int hyh;
    public String time;
    public int state;
    public int lx;//0是支付宝1是微信2是银联卡
    public float je;
    public String realname;
    public String alipay;
    public String remark;
}
