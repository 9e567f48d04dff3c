/*
 * Posts a string body. Content defaults to empty and the media type to UTF-8 plain text, so JSON
 * needs mediaType set, for example to MediaType.parse("application/json;charset=utf-8").
 */
package com.prirovel.xswsdk.okhttp.builder;

import com.prirovel.xswsdk.okhttp.request.OtherRequest;
import com.prirovel.xswsdk.okhttp.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * <p>Description:</p>
 * <p> Post字符串（如json）请求构造器</p>
 */

public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private String content = "";
    private MediaType mediaType = MediaType.parse("text/plain;charset=utf-8");

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public RequestCall build() {
        return new OtherRequest("POST", RequestBody.create(mediaType, content), url, tag, headers, id).build();
    }
}
