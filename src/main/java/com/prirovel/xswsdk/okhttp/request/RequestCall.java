/*
 * Turns an OkHttpRequest into an okhttp Call on the shared client, then runs it, either
 * synchronously or through the OkHttpUtils dispatcher. The last Request and Call built are kept so
 * that the call can be cancelled afterwards.
 */
package com.prirovel.xswsdk.okhttp.request;

import com.prirovel.xswsdk.okhttp.OkHttpUtils;
import com.prirovel.xswsdk.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * <p>Description:</p>
 * <p> 一次请求：由OkHttpRequest生成okhttp的Call，同步或异步执行</p>
 */

public class RequestCall {
    private final OkHttpRequest okHttpRequest;
    private Request request;
    private Call call;

    public RequestCall(OkHttpRequest request) {
        this.okHttpRequest = request;
    }

    /**
     * Every time this runs, it creates a new Request and Call and replaces the ones stored before,
     * so cancel() only affects the most recent call.
     */
    public Call buildCall(Callback callback) {
        request = okHttpRequest.generateRequest(callback);
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        return call;
    }

    /**
     * The call is built before onBefore so that the callback can be given the exact Request that
     * is about to be sent. onBefore runs on the calling thread.
     */
    public void execute(Callback callback) {
        buildCall(callback);
        if (callback != null) {
            callback.onBefore(request, okHttpRequest.getId());
        }
        OkHttpUtils.getInstance().execute(this, callback);
    }

    public void enqueue(Callback callback) {
        // This delegates to execute(Callback), so the two methods behave the same way.
        execute(callback);
    }

    public Response execute() throws IOException {
        // No callback is used here. The response is returned to the caller, who must close it.
        buildCall(null);
        return call.execute();
    }

    public Call getCall() {
        return call;
    }

    public OkHttpRequest getOkHttpRequest() {
        return okHttpRequest;
    }

    public void cancel() {
        // Before any call has been built there is nothing to cancel, so this does nothing.
        if (call != null) {
            call.cancel();
        }
    }
}
