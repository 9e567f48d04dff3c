/*
 * Holds a record's type, gold, maximum gold and remark, all as strings.
 */
package com.talbebex.talbebex.model;

public class MainRecordBean {
    public String lx;
    public String gold;
    public String MaxGold;
    public String remark;

    public MainRecordBean() {
    }

    public MainRecordBean(String lx, String gold, String maxGold, String remark) {
        this.lx = lx;
        this.gold = gold;
        // The field is capitalised and the parameter is not, so no this prefix is needed.
        MaxGold = maxGold;
        this.remark = remark;
    }
}
