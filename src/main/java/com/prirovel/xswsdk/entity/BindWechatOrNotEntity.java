/*
 * Carries a single bind-WeChat flag; the int starts at 0 and the setter stores any value without
 * checking.
 */
package com.prirovel.xswsdk.entity;

import java.io.Serializable;

/**
 *@describe:是否绑定微信的数据实体
 */
public class BindWechatOrNotEntity implements Serializable {
    /**
     * 是否绑定微信，0：未绑定，1：已绑定
     */
    private int bindWechat;

    public int getBindWechat() {
        return bindWechat;
    }

    public void setBindWechat(int bindWechat) {
        this.bindWechat = bindWechat;
    }
}
