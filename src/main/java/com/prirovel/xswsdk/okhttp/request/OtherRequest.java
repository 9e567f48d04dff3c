/*
 * Sends a request with an arbitrary HTTP method and a body the caller has already built, instead
 * of assembling a form. The method and body are fixed when the object is constructed and are
 * passed to the builder unchanged.
 */
package com.prirovel.xswsdk.okhttp.request;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * <p>Description:</p>
 * <p> 带给定请求体（可为空）的其他方法的请求：POST字符串、POST文件、PUT、DELETE、PATCH、HEAD</p>
 */

public class OtherRequest extends OkHttpRequest {
    private final String method;
    private final RequestBody body;

    public OtherRequest(String method, RequestBody body, String url, Object tag, Map<String, String> headers, int id) {
        // The params are passed as null because the caller supplies the body directly.
        super(url, tag, null, headers, id);
        this.method = method;
        this.body = body;
    }

    @Override
    protected RequestBody buildRequestBody() {
        return body;
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        // OkHttp checks the pairing of method and body here. A null body is accepted only for
        // methods that may go without one, such as HEAD.
        return builder.method(method, requestBody).build();
    }
}
