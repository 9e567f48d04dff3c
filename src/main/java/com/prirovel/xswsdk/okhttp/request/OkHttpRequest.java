/*
 * Acts as the base for a single HTTP request: it holds the URL, tag, params, headers and id, and
 * fills a shared Request.Builder as soon as it is constructed. Subclasses supply the body and the
 * method. The build() method wraps the request in a RequestCall, which later calls generateRequest
 * to produce the final okhttp Request.
 */
package com.prirovel.xswsdk.okhttp.request;

import com.prirovel.xswsdk.okhttp.callback.Callback;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * <p>Description:</p>
 * <p> 请求的基类：地址、标签、参数、请求头和id，由子类给出请求体和方法</p>
 */

public abstract class OkHttpRequest {
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected int id;

    /**
     * This builder belongs to a single request object. Subclasses add the method and body to it
     * and then call build().
     */
    protected Request.Builder builder = new Request.Builder();

    protected OkHttpRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.id = id;
        // The fields are assigned before this check, but the exception stops the object from being
        // constructed at all.
        if (url == null) {
            throw new IllegalArgumentException("url can not be null.");
        }
        // The tag is stored on the okhttp Request so that calls can later be found by tag.
        builder.url(url).tag(tag);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // header() replaces any earlier value under the same name, so each header name
                // ends up with only one value.
                builder.header(header.getKey(), header.getValue());
            }
        }
    }

    protected abstract RequestBody buildRequestBody();

    protected abstract Request buildRequest(RequestBody requestBody);

    public RequestCall build() {
        return new RequestCall(this);
    }

    public Request generateRequest(Callback callback) {
        // The callback parameter is not used here. The body is built first and then handed to the
        // subclass, which attaches it together with the method.
        return buildRequest(buildRequestBody());
    }

    public int getId() {
        return id;
    }
}
