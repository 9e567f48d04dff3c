/*
 * Lets a component hand out the CookieStore that holds its cookies.
 */
package com.prirovel.xswsdk.okhttp.cookie.store;

public interface HasCookieStore {

    /**
     * 获取保存Cookies的实现类
     */
    CookieStore getCookieStore();
}
