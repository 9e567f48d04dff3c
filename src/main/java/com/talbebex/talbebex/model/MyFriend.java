/*
 * Serializable member record with int IDs and levels, float amounts, a bind time, and nested
 * account details in a YLUserBS.
 */
package com.talbebex.talbebex.model;

import java.io.Serializable;

public class MyFriend implements Serializable {

    public YLUserBS YLUser;
    public int Level;
    public int UID;
    public int Admin;
    public float PayMoney;
    public float PrintCoin;
    public float ActivePC;
    public String BindTime;
    public int Exp;
    public int PHYH;
    public String active;
    public float CanUseMoney;

}
