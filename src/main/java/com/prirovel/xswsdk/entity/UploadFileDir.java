package com.prirovel.xswsdk.entity;

/**
 *@describe: 记录不同功能上传的文件保存的目录
 */
public class UploadFileDir {
    /**
     * 头像目录
     */
    public static String headImage = "AVATAR";
    /**
     * 任务奖励步骤目录
     */
    public static String rewardStep = "TASKSUBMIT";
    /**
     * 任务详情教程上传目录
     */
    public static String task = "TASK";
    /**
     * 意见反馈上传目录
     */
    public static String feedBack = "FEEDBACK";
}
