/*
 * Builds a bodiless HEAD request from the url, tag, headers and id set on the builder.
 */
package com.prirovel.xswsdk.okhttp.builder;

import com.prirovel.xswsdk.okhttp.request.OtherRequest;
import com.prirovel.xswsdk.okhttp.request.RequestCall;

/**
 * <p>Description:</p>
 * <p> Head请求构造器</p>
 */

public class HeadBuilder extends OkHttpRequestBuilder<HeadBuilder> {
    @Override
    public RequestCall build() {
        return new OtherRequest("HEAD", null, url, tag, headers, id).build();
    }
}
