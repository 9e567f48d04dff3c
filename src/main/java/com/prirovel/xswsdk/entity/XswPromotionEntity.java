/*
 * Carries the data for the invite-friends earnings screen: total income and invite count as
 * Strings, a QR code link, the inviter's id and a nested XswUserInfoEntity. Each accessor reads or
 * writes one field with no checks.
 */
package com.prirovel.xswsdk.entity;

import java.io.Serializable;

/**
 *@describe:邀请好友收益界面信息
 */
public class XswPromotionEntity implements Serializable {

    /**
     *总收益
     */
    private String totalIncome;
    /**
     * 邀请的用户总数
     */
    private String totalInviteNum;
    /**
     * 邀请二维码链接
     */
    private String inviteQrCode;
    /**
     * 邀请信息
     */
    private XswUserInfoEntity inviteInfo;
    /**
     * 邀请人用户Id
     */
    private String inviteUserIdCode;

    public String getInviteUserIdCode() {
        return inviteUserIdCode;
    }

    public void setInviteUserIdCode(String inviteUserIdCode) {
        this.inviteUserIdCode = inviteUserIdCode;
    }

    /**
     * Returns the nested user object itself, so edits made through it change what this entity
     * holds; the result is null if it was never set.
     */
    public XswUserInfoEntity getInviteInfo() {
        return inviteInfo;
    }

    public void setInviteInfo(XswUserInfoEntity inviteInfo) {
        this.inviteInfo = inviteInfo;
    }

    public String getInviteQrCode() {
        return inviteQrCode;
    }

    public void setInviteQrCode(String inviteQrCode) {
        this.inviteQrCode = inviteQrCode;
    }

    public String getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(String totalIncome) {
        this.totalIncome = totalIncome;
    }

    /**
     * The invite count is a String, so it must be parsed before any arithmetic.
     */
    public String getTotalInviteNum() {
        return totalInviteNum;
    }

    public void setTotalInviteNum(String totalInviteNum) {
        this.totalInviteNum = totalInviteNum;
    }
}
