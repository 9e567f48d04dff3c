/*
 * Task entry whose fields are all strings, including a state flag.
 */
package com.talbebex.talbebex.model;

public class NewTask {

    public String id;
    public String lx;
    public String je;
    public String remark;
    public String flag;//0表示全部完成，1表示更新,2表示成就
    public String dw;
}
