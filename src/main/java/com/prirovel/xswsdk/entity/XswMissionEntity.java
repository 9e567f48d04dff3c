/*
 * Describes one task as it is shown to a user. It covers the task's identity and title, reward,
 * quotas, time limits, steps and tip content, along with the user's own record for it: record id,
 * progress status and times. Each accessor reads or writes one field with no checks, so values
 * arrive already shaped by whoever fills them. Numbers default to 0, and strings and lists default
 * to null until set.
 */
package com.prirovel.xswsdk.entity;

import java.io.Serializable;
import java.util.List;

/**
 *@describe: 小宋玩任务信息实体
 */
public class XswMissionEntity implements Serializable {

    /**
     * 用户输入的注意事项
     */
    private String remark;
    /**
     * 任务Id
     */
    private long taskId;
    /**
     * 任务项目名称
     */
    private String projectName;
    /**
     * 任务标题
     */
    private String taskTitle;
    /**
     * 任务当前状态
     */
    private int status;
    /**
     * 任务奖励金额
     */
    private double rewardPrice;
    /**
     * 标签文本列表
     */
    private List<String> labelList;
    /**
     * 已完成数量
     */
    private long completedNum;
    /**
     * 报名数量
     */
    private long appliedNum;
    /**
     * 任务奖励数量
     */
    private long rewardNum;
    /**
     * 还可报名的数量
     */
    private long remainNum;
    /**
     * 1:按件  2：按任务
     */
    private int taskType;
    /**
     * 提交时限类型
     */
    private int commitTimeLimit;
    /**
     * 验证时限类型
     */
    private int authTimeLimit;
    /**
     * 任务提交时限描述
     */
    private String commitTimeLimitStr;
    /***
     * 任务验证时限
     */
    private String authTimeLimitStr;
    /**
     * 任务审核是否自动，1:自动，0:手动
     */
    private byte updateFlag;
    /***
     * 任务步骤列表
     */
    private List<XswMissionStepEntity> taskStepList;
    /***
     * 任务提示说明
     */
    private String tipMsg;
    /**
     * 任务提示图片,用两个空格隔开
     */
    private String tipImages;
    /**
     * 任务记录ID
     */
    private long recordId;
    /**
     * taskStatus 1:未提交，待提交，2：提交未通过，3：提交待审核，4：审核通过，待验证，5：验证失败，6：验证通过，7：提交超时，8：验证超时
     */
    private int taskStatus;
    /**
     * 任务阶段描述
     */
    private String taskStatusRemark;
    /**
     * 申请任务的时间
     */
    private String applyTime;
    /**
     * 验证任务的时间
     */
    private String authedTime;
    /**
     * 上一次申请的任务id
     */
    private long nextTaskId;
    /**
     * 任务提交数据的时间
     */
    private String submitTime;
    /**
     * 用户头像
     */
    private String userAvatar;
    /**
     * 红点标识：0没有 1有
     */
    private int redid;
    /**
     * 0：允许参与 1：屏蔽参与
     */
    private int blocked;

    /**
     * Times such as applyTime, authedTime and submitTime are held as Strings; no format is checked
     * and nothing is parsed here.
     */
    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getAuthedTime() {
        return authedTime;
    }

    public void setAuthedTime(String authedTime) {
        this.authedTime = authedTime;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public long getNextTaskId() {
        return nextTaskId;
    }

    public void setNextTaskId(long nextTaskId) {
        this.nextTaskId = nextTaskId;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The reward is a double here, while the ranking, wallet and user info entities use BigDecimal
     * for money. A value such as 0.1 is not exact in binary, so round it before display or
     * comparison.
     */
    public double getRewardPrice() {
        return rewardPrice;
    }

    public void setRewardPrice(double rewardPrice) {
        this.rewardPrice = rewardPrice;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes the caller makes show up in
     * this entity; the result is null if the list was never set.
     */
    public List<String> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<String> labelList) {
        this.labelList = labelList;
    }

    public long getCompletedNum() {
        return completedNum;
    }

    public void setCompletedNum(long completedNum) {
        this.completedNum = completedNum;
    }

    public long getAppliedNum() {
        return appliedNum;
    }

    public void setAppliedNum(long appliedNum) {
        this.appliedNum = appliedNum;
    }

    public long getRewardNum() {
        return rewardNum;
    }

    public void setRewardNum(long rewardNum) {
        this.rewardNum = rewardNum;
    }

    /**
     * remainNum is stored, not derived. Nothing here computes it from rewardNum and appliedNum, so
     * a caller that changes one count must set the others itself.
     */
    public long getRemainNum() {
        return remainNum;
    }

    public void setRemainNum(long remainNum) {
        this.remainNum = remainNum;
    }

    /**
     * taskType is a raw int; values outside the two documented codes are stored as given.
     */
    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public int getCommitTimeLimit() {
        return commitTimeLimit;
    }

    public void setCommitTimeLimit(int commitTimeLimit) {
        this.commitTimeLimit = commitTimeLimit;
    }

    public int getAuthTimeLimit() {
        return authTimeLimit;
    }

    public void setAuthTimeLimit(int authTimeLimit) {
        this.authTimeLimit = authTimeLimit;
    }

    /**
     * This text and the int commitTimeLimit are separate fields, and setting one does not update
     * the other.
     */
    public String getCommitTimeLimitStr() {
        return commitTimeLimitStr;
    }

    public void setCommitTimeLimitStr(String commitTimeLimitStr) {
        this.commitTimeLimitStr = commitTimeLimitStr;
    }

    public String getAuthTimeLimitStr() {
        return authTimeLimitStr;
    }

    public void setAuthTimeLimitStr(String authTimeLimitStr) {
        this.authTimeLimitStr = authTimeLimitStr;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * redid and blocked are int flags that default to 0. An entity never given these values
     * therefore reads as having no red dot and as allowed to take part.
     */
    public int getRedid() {
        return redid;
    }

    public void setRedid(int redid) {
        this.redid = redid;
    }

    public int getBlocked() {
        return blocked;
    }

    public void setBlocked(int blocked) {
        this.blocked = blocked;
    }

    /**
     * updateFlag is a byte, so calling the setter with an int literal or variable needs a cast,
     * for example setUpdateFlag((byte) 1).
     */
    public byte getUpdateFlag() {
        return updateFlag;
    }

    public void setUpdateFlag(byte updateFlag) {
        this.updateFlag = updateFlag;
    }

    public List<XswMissionStepEntity> getTaskStepList() {
        return taskStepList;
    }

    /**
     * Stores the caller's list of XswMissionStepEntity objects as is, so later changes to that
     * list are seen through the getter.
     */
    public void setTaskStepList(List<XswMissionStepEntity> taskStepList) {
        this.taskStepList = taskStepList;
    }

    public String getTipMsg() {
        return tipMsg;
    }

    public void setTipMsg(String tipMsg) {
        this.tipMsg = tipMsg;
    }

    /**
     * tipImages is a single String, and splitting it into separate image addresses is left to
     * whoever reads it.
     */
    public String getTipImages() {
        return tipImages;
    }

    public void setTipImages(String tipImages) {
        this.tipImages = tipImages;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    /**
     * taskStatus is separate from status; each has its own setter, and changing one leaves the
     * other untouched.
     */
    public int getTaskStatus() {
        return taskStatus;
    }

    /**
     * Accepts any int, including codes outside the documented range. It does not change
     * taskStatusRemark, which must be set on its own.
     */
    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getTaskStatusRemark() {
        return taskStatusRemark;
    }

    public void setTaskStatusRemark(String taskStatusRemark) {
        this.taskStatusRemark = taskStatusRemark;
    }
}
