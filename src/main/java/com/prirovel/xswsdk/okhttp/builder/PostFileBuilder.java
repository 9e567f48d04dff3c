/*
 * Posts the bytes of a file as the request body, under a media type that is octet-stream unless
 * changed.
 */
package com.prirovel.xswsdk.okhttp.builder;

import com.prirovel.xswsdk.okhttp.request.OtherRequest;
import com.prirovel.xswsdk.okhttp.request.RequestCall;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * <p>Description:</p>
 * <p> Post文件请求构造器，文件内容即请求体</p>
 */

public class PostFileBuilder extends OkHttpRequestBuilder<PostFileBuilder> {
    /**
     * The body is created from this file at build time, and its length becomes the content length.
     */
    private File file;
    private MediaType mediaType = MediaType.parse("application/octet-stream");

    public PostFileBuilder file(File file) {
        this.file = file;
        return this;
    }

    public PostFileBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public RequestCall build() {
        return new OtherRequest("POST", RequestBody.create(mediaType, file), url, tag, headers, id).build();
    }
}
