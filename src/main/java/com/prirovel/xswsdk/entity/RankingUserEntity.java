/*
 * Carries one ranking row: a place, two counts, two BigDecimal money amounts and a user id held as
 * a String. Each accessor reads or writes one field directly with no checks. The ints start at 0,
 * and the BigDecimal and String fields start null until set.
 */
package com.prirovel.xswsdk.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 *@describe: 排行榜实体
 */
public class RankingUserEntity implements Serializable {
    /**
     * 排名
     */
    private int sort;
    /**
     * 完成任务个数
     */
    private int completeNum;
    /**
     * 金额
     */
    private BigDecimal amount;

    /**用户Id*/
    private String userIdCode;
    /**奖励个数*/
    private int rewardCount;
    /**奖励金额*/
    private BigDecimal rewardPrice;

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getCompleteNum() {
        return completeNum;
    }

    public void setCompleteNum(int completeNum) {
        this.completeNum = completeNum;
    }

    /**
     * Returns the stored BigDecimal reference, or null if it was never set. When comparing amounts
     * use compareTo, because BigDecimal equals also compares scale, so 1.0 and 1.00 are not equal
     * under it.
     */
    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    /**
     * The user id is a String here, while the user info and submit entities keep userIdCode as a
     * long, so values need converting between them.
     */
    public String getUserIdCode() {
        return userIdCode;
    }

    public void setUserIdCode(String userIdCode) {
        this.userIdCode = userIdCode;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }

    public BigDecimal getRewardPrice() {
        return rewardPrice;
    }

    public void setRewardPrice(BigDecimal rewardPrice) {
        this.rewardPrice = rewardPrice;
    }

}
