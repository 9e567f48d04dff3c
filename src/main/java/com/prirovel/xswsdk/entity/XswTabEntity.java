/*
 * Read-only holder of one tab's title and its list order type, both set by deserialization.
 */
package com.prirovel.xswsdk.entity;

import java.io.Serializable;

/**
 * 任务大厅的一个分类：标题与列表排序类型
 */
public class XswTabEntity implements Serializable {
    private String title;
    private int orderType;

    public String getTitle() {
        return title;
    }

    public int getOrderType() {
        return orderType;
    }
}
