/*
 * Hands the url, tag, params, headers and id to PostFormRequest to build a form POST.
 */
package com.prirovel.xswsdk.okhttp.builder;

import com.prirovel.xswsdk.okhttp.request.PostFormRequest;
import com.prirovel.xswsdk.okhttp.request.RequestCall;

/**
 * <p>Description:</p>
 * <p> Post表单请求构造器</p>
 */

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    @Override
    public RequestCall build() {
        return new PostFormRequest(url, tag, params, headers, id).build();
    }
}
