/*
 * Holds a logged-in user's data: account and names, the login token, channel and user ids, status
 * and stage codes, money totals as BigDecimal, a points-to-rebate ratio with its unit, and the
 * first-level task categories. Each accessor reads or writes one field directly, and nothing
 * validates or derives values, so totals and ratio must arrive already consistent. Numbers start
 * at 0 and objects at null.
 */
package com.prirovel.xswsdk.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 登录信息
 */

public class XswUserInfoEntity implements Serializable{
    /**
     * 支付宝账号
     */
    private String alipayAccount;
    /**
     * 真实姓名
     */
    private String realName;
    /**
     * 昵称
     */
    private String nickName;
    /**
     * 账号
     */
    private String account;
    /**
     * 禁用理由
     */
    private String blockRemark;
    /**
     * 登录令牌
     */
    private String token;

    /**
     *渠道SDK平台用户唯一Id
     */
    private String sdkUserId;
    /**
     *用户渠道Id
     */
    private int sdkChannelId;
    /**
     * 用户Id
     */
    private long userIdCode;
    /**
     * 用户状态，0：禁用，1：正常
     */
    private int status;

    /**
     * 用户任务阶段,1:新手阶段,2:正常阶段
     */
    private int cooperationModel;
    /**
     * 已获得的总金额
     */
    private BigDecimal earnedMoney;
    /**
     * 总收益
     */
    private BigDecimal totalEarnedMoney;

    /**
     * 积分与返利的比例
     */
    private BigDecimal ratio;

    /**
     * 积分单位
     */
    private String unit;
    /**
     * 任务一级分类
     */
    private List<XswTabEntity> taskTypeListVOS;


    /**
     * Returns the list held in the field rather than a copy, and null until it is set.
     */
    public List<XswTabEntity> getTaskTypeListVOS() {
        return taskTypeListVOS;
    }

    public void setTaskTypeListVOS(List<XswTabEntity> taskTypeListVOS) {
        this.taskTypeListVOS = taskTypeListVOS;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * The ratio is a BigDecimal that nothing here applies; converting points to money with it is
     * left to callers.
     */
    public BigDecimal getRatio() {
        return ratio;
    }

    public void setRatio(BigDecimal ratio) {
        this.ratio = ratio;
    }

    /**
     * earnedMoney and totalEarnedMoney are separate fields. Neither is computed from the other,
     * and both are null until set.
     */
    public BigDecimal getTotalEarnedMoney() {
        return totalEarnedMoney;
    }

    public void setTotalEarnedMoney(BigDecimal totalEarnedMoney) {
        this.totalEarnedMoney = totalEarnedMoney;
    }

    public int getCooperationModel() {
        return cooperationModel;
    }

    public void setCooperationModel(int cooperationModel) {
        this.cooperationModel = cooperationModel;
    }

    public BigDecimal getEarnedMoney() {
        return earnedMoney;
    }

    public void setEarnedMoney(BigDecimal earnedMoney) {
        this.earnedMoney = earnedMoney;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    /**
     * status defaults to 0, which the field comment lists as disabled, so a user whose status was
     * never set reads as disabled.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBlockRemark() {
        return blockRemark;
    }

    public void setBlockRemark(String blockRemark) {
        this.blockRemark = blockRemark;
    }

    public String getSdkUserId() {
        return sdkUserId;
    }

    public void setSdkUserId(String sdkUserId) {
        this.sdkUserId = sdkUserId;
    }

    /**
     * userIdCode is a long here, unlike the String user ids in the ranking and promotion entities,
     * and it reads 0 if never set.
     */
    public long getUserIdCode() {
        return userIdCode;
    }

    public void setUserIdCode(long userIdCode) {
        this.userIdCode = userIdCode;
    }

    public int getSdkChannelId() {
        return sdkChannelId;
    }

    public void setSdkChannelId(int sdkChannelId) {
        this.sdkChannelId = sdkChannelId;
    }

    /**
     * The login token is stored and returned as is; no expiry or format is checked here.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
