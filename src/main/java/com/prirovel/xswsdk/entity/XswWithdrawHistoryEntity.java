/*
 * Describes one withdrawal request: its title, the quota it consumes, the amount actually paid, a
 * review status code, the failure reason and the request time kept as a String. Each accessor
 * reads or writes one field with no checks.
 */
package com.prirovel.xswsdk.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 *@describe:提现记录信息
 */
public class XswWithdrawHistoryEntity implements Serializable {
    /**
     * 提现申请的 标题
     */
    private String applyTitle;
    /**
     *提现要消耗的额度
     */
    private BigDecimal applyAmount;
    /**
     * 实际到账的金额
     */
    private BigDecimal payAmount;
    /**
     * 提现状态，0：待审核，1：审核通过待打款,2：打款中，4：审核失败，5：已完成，6：打款失败
     */
    private int authedStatus;
    /**
     * 审核失败的原因
     */
    private String authedRemark;
    /**
     * 提现申请时间
     */
    private String createdTime;

    public BigDecimal getApplyAmount() {
        return applyAmount;
    }

    public void setApplyAmount(BigDecimal applyAmount) {
        this.applyAmount = applyAmount;
    }

    /**
     * payAmount is kept apart from applyAmount, and nothing here computes one from the other. The
     * two can differ, and both are null until set.
     */
    public BigDecimal getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(BigDecimal payAmount) {
        this.payAmount = payAmount;
    }

    public String getAuthedRemark() {
        return authedRemark;
    }

    public void setAuthedRemark(String authedRemark) {
        this.authedRemark = authedRemark;
    }

    public String getApplyTitle() {
        return applyTitle;
    }

    public void setApplyTitle(String applyTitle) {
        this.applyTitle = applyTitle;
    }

    public int getAuthedStatus() {
        return authedStatus;
    }

    /**
     * Any int is stored, including codes not listed on the field, and setting it does not touch
     * authedRemark.
     */
    public void setAuthedStatus(int authedStatus) {
        this.authedStatus = authedStatus;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

}
