/*
 * Holds an openid and a unionid, both given to its one constructor.
 */
package com.talbebex.talbebex.model;

public class WxBean {
    public String openid;
    public String unionid;

    public WxBean(String openid, String unionid) {
        this.openid = openid;
        this.unionid = unionid;
    }
}
