/*
 * Has the same two fields as WxBean, openid and unionid, in a separate class.
 */
package com.talbebex.talbebex.model;

public class WxBean2 {

    public String openid;
    public String unionid;

    public WxBean2(String openid, String unionid) {
        this.openid = openid;
        this.unionid = unionid;
    }
}
