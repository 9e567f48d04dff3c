/*
 * Holds a user's wallet figures. The balance, minimum WeChat withdrawal, earned total and
 * available recharge quota are BigDecimal, points are a long, and there is a reminder text and a
 * second-withdrawal switch. Each accessor reads or writes one field, and no field is derived from
 * another.
 */
package com.prirovel.xswsdk.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 钱包信息
 */

public class XswWalletEntity implements Serializable {
    /**
     *  余额 （单位元）
     */
    private BigDecimal balance;
    /**
     * 微信最小提现金额
     */
    private BigDecimal wechatCashLimit;
    /**
     *  已获得的总金额（含未提现）
     */
    private BigDecimal earnedMoney;
    /**
     *  可用的充值额度
     */
    private BigDecimal availableRechargeMoney;
    /**
     *  用户积分
     */
    private long userPoint;
    /**
     * 温馨提醒
     */
    private String remindContent;
    /**
     * 是否开启二次提现功能，0：否，1：开启
     */
    private int secondWithdrawal;

    /**
     * secondWithdrawal defaults to 0, which the field comment treats as off, so a wallet never
     * given this value reports the feature as disabled.
     */
    public int getSecondWithdrawal() {
        return secondWithdrawal;
    }

    public void setSecondWithdrawal(int secondWithdrawal) {
        this.secondWithdrawal = secondWithdrawal;
    }

    /**
     * Returns a BigDecimal, or null if never set. To test a balance against this minimum use
     * compareTo, since equals treats 10 and 10.00 as different.
     */
    public BigDecimal getWechatCashLimit() {
        return wechatCashLimit;
    }

    public void setWechatCashLimit(BigDecimal wechatCashLimit) {
        this.wechatCashLimit = wechatCashLimit;
    }

    public String getRemindContent() {
        return remindContent;
    }

    public void setRemindContent(String remindContent) {
        this.remindContent = remindContent;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public BigDecimal getEarnedMoney() {
        return earnedMoney;
    }

    public void setEarnedMoney(BigDecimal earnedMoney) {
        this.earnedMoney = earnedMoney;
    }

    public BigDecimal getAvailableRechargeMoney() {
        return availableRechargeMoney;
    }

    public void setAvailableRechargeMoney(BigDecimal availableRechargeMoney) {
        this.availableRechargeMoney = availableRechargeMoney;
    }

    public long getUserPoint() {
        return userPoint;
    }

    public void setUserPoint(long userPoint) {
        this.userPoint = userPoint;
    }
}
