package com.prirovel.xswsdk.okhttp.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * <p>Description:</p>
 * <p> 存储和管理Cookie接口定义</p>
 */

public interface CookieStore {

    /**
     * 将Cookie添加至存储器
     * @param httpUrl
     * @param cookies
     */
    void add(HttpUrl httpUrl, List<Cookie> cookies);

    /**
     * 取出HttpUrl对应的值Cookies
     * @param httpUrl
     * @return  HttpUrl对应的Cookies
     */
    List<Cookie> get(HttpUrl httpUrl);

    /**
     * 清空所有的Cookie
     * @return  清空所有的Cookie操作结果
     */
    boolean removeAll();

    /**
     * 获取当前存储的所有Cookie
     * @return
     */
    List<Cookie> getCookies();

    /**
     * 删除指定的Cookie
     * @param httpUrl
     * @param cookie
     * @return
     */
    boolean remove(HttpUrl httpUrl, Cookie cookie);
}
