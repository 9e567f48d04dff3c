/*
 * A business-request callback whose success hook receives a whole list of parsed items rather than
 * one object.
 */
package com.prirovel.xswsdk.okhttp.callback;

import java.util.List;

/**
 * <p>Description:</p>
 * <p> 返回列表的业务请求回调</p>
 */

public abstract class RequestArrayCallback<T> extends BaseRequestCallback<T> {
    /**
     * Called with the decoded items and the server's message text.
     */
    public abstract void onSuccess(List<T> result, String msg);
}
