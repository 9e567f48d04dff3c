/*
 * Read-only holder of a withdrawal pre-check, with no setters, so every value comes from
 * deserialization. The four amounts are strings, while the binding and balance flags are ints
 * compared against 1.
 */
package com.prirovel.xswsdk.entity;

import java.io.Serializable;

/**
 *@describe: 提现前的检查：申请金额、手续费说明与金额、实际到账、是否绑定支付宝（1是）、余额是否足够（1是）
 */
public class XswWithdrawCheckEntity implements Serializable {
    private String applyAmount;
    private String fee;
    private String feeAmount;
    private String actualAmount;
    private int alipayBind;
    private int enoughMoney;

    public String getApplyAmount() {
        return applyAmount;
    }

    public String getFee() {
        return fee;
    }

    public String getFeeAmount() {
        return feeAmount;
    }

    public String getActualAmount() {
        return actualAmount;
    }

    public int getAlipayBind() {
        return alipayBind;
    }

    public int getEnoughMoney() {
        return enoughMoney;
    }
}
