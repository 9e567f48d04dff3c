package com.talbebex.talbebex.model;

public class GetImageBean {
    /**
     * 领取推广任务
     * lx 收益类型   10Coder认证   21查看视频   28分享D采   42每日答题   51完成任务  52完成任务
     * img 图片 22查看图片  63分享图文   72拼多多D采    53好评
     * url 链接 20查看网页
     */
    public String lx;
    public String img;
    public String url;
    public int RES;
    public String ID;

    /**
     * Each constructor sets only the fields in its parameter list; the rest stay null or 0.
     */
    public GetImageBean() {
    }

    public GetImageBean(int RES) {
        this.RES = RES;
    }

    public GetImageBean(String url, String ID) {
        this.url = url;
        this.ID = ID;
    }

    public GetImageBean(int RES, String ID) {
        this.RES = RES;
        this.ID = ID;
    }
}
