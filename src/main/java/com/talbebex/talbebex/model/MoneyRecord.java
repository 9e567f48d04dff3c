/*
 * Serializable money entry with int IDs and type, a string amount and time, and two float values,
 * bqye and qqye.
 */
package com.talbebex.talbebex.model;

import java.io.Serializable;

public class MoneyRecord implements Serializable {

    public int HYH;
    public int RID;
    public String money;
    public int lx;
    public String remark;
    public float bqye;
    public float qqye;
    public String time;
    public String coin;//获得印客币数量
}
