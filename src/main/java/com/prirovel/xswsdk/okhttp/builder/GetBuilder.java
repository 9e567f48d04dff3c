/*
 * Moves params into the url's query string before building, and still passes them to GetRequest.
 */
package com.prirovel.xswsdk.okhttp.builder;

import android.net.Uri;

import com.prirovel.xswsdk.okhttp.request.GetRequest;
import com.prirovel.xswsdk.okhttp.request.RequestCall;

import java.util.Map;

/**
 * <p>Description:</p>
 * <p> Get请求构造器，参数拼在地址后</p>
 */

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    public RequestCall build() {
        if (params != null) {
            // Uri.Builder keeps any existing query and encodes each pair, so "/a?p=1" with q set
            // to "a b" becomes "/a?p=1&q=a%20b".
            Uri.Builder uri = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> param : params.entrySet()) {
                uri.appendQueryParameter(param.getKey(), param.getValue());
            }
            url = uri.build().toString();
        }
        return new GetRequest(url, tag, params, headers, id).build();
    }
}
