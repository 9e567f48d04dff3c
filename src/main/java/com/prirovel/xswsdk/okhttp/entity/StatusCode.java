/*
 * Holds the integer codes for a successful request and a permission error.
 */
package com.prirovel.xswsdk.okhttp.entity;

public class StatusCode {

    /**
     * 请求成功
     */
    public static final int SUCCESS = 2000;

    /**
     * 权限错误
     */
    public static final int PERMISSIONERROR = 1001;
}
