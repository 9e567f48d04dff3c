package com.prirovel.xswsdk.okhttp.request;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * <p>Description:</p>
 * <p> Get请求</p>
 */

public class GetRequest extends OkHttpRequest {

    /**
     * Get请求
     * @param url
     * @param tag
     * @param params
     * @param headers
     * @param id
     */
    public GetRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id) {
        super(url,tag,params,headers,id);
    }

    @Override
    protected Request buildRequest(RequestBody body) {
        // GET sends no body: buildRequestBody returns null, and the body argument is ignored here.
        return builder.get().build();
    }

    @Override
    protected RequestBody buildRequestBody() {
        return null;
    }
}
