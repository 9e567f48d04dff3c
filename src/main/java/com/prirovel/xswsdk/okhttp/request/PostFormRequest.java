/*
 * Builds a form-encoded POST from the params map, sending each entry as one form field.
 */
package com.prirovel.xswsdk.okhttp.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * <p>Description:</p>
 * <p> Post表单请求</p>
 */

public class PostFormRequest extends OkHttpRequest {

    public PostFormRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id) {
        super(url, tag, params, headers, id);
    }

    @Override
    protected RequestBody buildRequestBody() {
        FormBody.Builder form = new FormBody.Builder();
        // When the params map is null or empty, the result is an empty form body, and the POST is
        // still sent.
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // A null value is sent as an empty field. For example, {"a": null} is encoded as
                // "a=".
                form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
        }
        return form.build();
    }

    @Override
    protected Request buildRequest(RequestBody body) {
        return builder.post(body).build();
    }
}
