/*
 * Read-only response object with the ranked users and the caller's own rank. For a past period it
 * also carries a reward record id, its claim status, a remark, and the payee name and account. It
 * has no setters, so every value comes from deserialization.
 */
package com.prirovel.xswsdk.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *@describe: 排行榜：榜单、我的排名；上期榜单还有我的奖励记录（recordId）、领取状态（-1待领取 0未发货 1已发放 2已作废）与收款信息
 */
public class RankingListEntity implements Serializable {
    /**
     * Starts as an empty list, so a freshly constructed instance returns an empty list rather than
     * null.
     */
    private List<RankingUserEntity> list = new ArrayList<>();
    private String sort;
    private long recordId;
    private int getStatus;
    private String remark;
    private String realName;
    private String alipayAccount;

    public List<RankingUserEntity> getList() {
        return list;
    }

    public String getSort() {
        return sort;
    }

    public long getRecordId() {
        return recordId;
    }

    public int getGetStatus() {
        return getStatus;
    }

    public String getRemark() {
        return remark;
    }

    public String getRealName() {
        return realName;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }
}
