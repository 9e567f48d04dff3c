/*
 * Fluent settings shared by every request builder. T is the concrete builder, so each setter
 * returns it through an unchecked cast and a chain stays typed as the subclass. Each subclass's
 * build() turns the collected values into a RequestCall.
 */
package com.prirovel.xswsdk.okhttp.builder;

import com.prirovel.xswsdk.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>Description:</p>
 * <p> 请求构造器的公共部分</p>
 */

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected Object tag;
    /**
     * headers(map) stores the given map itself, so a later addHeader writes into the caller's map.
     */
    protected Map<String, String> headers;
    protected Map<String, String> params;
    /**
     * id is 0 when never set.
     */
    protected int id;

    public T id(int id) {
        this.id = id;
        return (T) this;
    }

    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    public T headers(Map<String, String> headers) {
        this.headers = headers;
        return (T) this;
    }

    public T addHeader(String key, String val) {
        // Created on first use as a LinkedHashMap, which keeps insertion order. A repeated key
        // replaces the earlier value, and addParams works the same way.
        if (headers == null) {
            headers = new LinkedHashMap<>();
        }
        headers.put(key, val);
        return (T) this;
    }

    public T params(Map<String, String> params) {
        this.params = params;
        return (T) this;
    }

    public T addParams(String key, String val) {
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return (T) this;
    }

    public abstract RequestCall build();
}
