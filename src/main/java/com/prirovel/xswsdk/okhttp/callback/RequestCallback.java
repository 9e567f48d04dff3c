/*
 * A business-request callback whose success hook receives a single parsed object together with the
 * server's message.
 */
package com.prirovel.xswsdk.okhttp.callback;

/**
 * <p>Description:</p>
 * <p> 返回单个对象的业务请求回调</p>
 */

public abstract class RequestCallback<T> extends BaseRequestCallback<T> {
    /**
     * The counterpart of the list callback: one result object plus the message text.
     */
    public abstract void onSuccess(T result, String msg);
}
