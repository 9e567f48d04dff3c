/*
 * Every hook is an empty default, so a subclass overrides only the events it handles.
 */
package com.prirovel.xswsdk.okhttp.callback;

/**
 * <p>Description:</p>
 * <p> 业务请求回调的公共部分：请求前后、失败、需要登录、服务器提示</p>
 */

public abstract class BaseRequestCallback<T> {

    public void beforeRequest() {
    }

    public void afterRequest() {
    }

    public void onFailure(String failureReason, String message) {
    }

    public void onNeedLogin(String failureReason, String message) {
    }

    public void onTipWarn(String message, T t, String resultsMessage) {
    }
}
