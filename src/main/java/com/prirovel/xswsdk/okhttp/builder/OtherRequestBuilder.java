/*
 * Builds a request whose method the caller names and sends content as a UTF-8 plain-text body.
 */
package com.prirovel.xswsdk.okhttp.builder;

import com.prirovel.xswsdk.okhttp.request.OtherRequest;
import com.prirovel.xswsdk.okhttp.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * <p>Description:</p>
 * <p> PUT、DELETE、PATCH请求构造器，请求体为给定字符串</p>
 */

public class OtherRequestBuilder extends OkHttpRequestBuilder<OtherRequestBuilder> {
    private final String method;
    /**
     * Defaults to empty, so a request without requestBody still carries an empty body.
     */
    private String content = "";

    /**
     * The method string is passed through as given, for example "PUT".
     */
    public OtherRequestBuilder(String method) {
        this.method = method;
    }

    public OtherRequestBuilder requestBody(String content) {
        this.content = content;
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), content);
        return new OtherRequest(method, body, url, tag, headers, id).build();
    }
}
