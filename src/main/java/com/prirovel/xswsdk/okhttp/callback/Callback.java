/*
 * Contract for a request's callback: parseNetworkResponse turns the response into T, and
 * onResponse or onError receives the outcome. Optional hooks run before and after the request and
 * report progress, and each call is tagged with the request id.
 */
package com.prirovel.xswsdk.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * <p>Description:</p>
 * <p> 请求回调：在工作线程解析响应，在主线程得到结果</p>
 */

public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    public void inProgress(float progress, long total, int id) {
    }

    /**
     * By default, only 2xx responses count as valid.
     */
    public boolean validateReponse(Response response, int id) {
        return response.isSuccessful();
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /**
     * A no-op raw instance that parses every response to null, for callers that need no callback.
     */
    public static Callback CALLBACK_DEFAULT = new Callback() {
        @Override
        public Object parseNetworkResponse(Response response, int id) {
            return null;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(Object response, int id) {
        }
    };
}
