/*
 * Gathers what is sent when a task is submitted: the record, task and user ids, the channel id,
 * the channel user id, and the list of steps with their submitted content.
 */
package com.prirovel.xswsdk.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *@describe:任务提交提交时列表
 */
public class XswMissionSubmitEntity implements Serializable {
    /**
     * 任务记录id
     */
    private long recordId;
    /**
     * 任务id
     */
    private long taskId;
    /**
     * 用户id
     */
    private long userIdCode;
    /**
     * 渠道sdkId
     */
    private int sdkChannelId;
    /**
     * 渠道sdk用户唯一Id
     */
    private String sdkUserId;

    /**
     * Starts as an empty ArrayList, so getList returns a list that can be added to right away.
     * setList can still replace it with null or with the caller's own list.
     */
    private List<XswMissionStepEntity> list = new ArrayList<>();


    public List<XswMissionStepEntity> getList() {
        return list;
    }

    public void setList(List<XswMissionStepEntity> list) {
        this.list = list;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    /**
     * userIdCode is a long here, while the ranking and promotion entities hold user ids as
     * Strings.
     */
    public long getUserIdCode() {
        return userIdCode;
    }

    public void setUserIdCode(long userIdCode) {
        this.userIdCode = userIdCode;
    }

    public String getSdkUserId() {
        return sdkUserId;
    }

    public void setSdkUserId(String sdkUserId) {
        this.sdkUserId = sdkUserId;
    }

    public int getSdkChannelId() {
        return sdkChannelId;
    }

    public void setSdkChannelId(int sdkChannelId) {
        this.sdkChannelId = sdkChannelId;
    }
}
