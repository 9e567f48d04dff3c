/*
 * Holds the outer envelope the server wraps around every reply: a status code, a message and a
 * typed payload. It has no setters, so it is filled by reflection, for example by a JSON parser.
 */
package com.prirovel.xswsdk.okhttp.entity;

/**
 * <p>Description:</p>
 * <p> 服务器返回的外层：code（2000为成功）、message、extend（数据）</p>
 */

public class ResultEntity<T> {
    /**
     * Per the class comment, 2000 signals success; callers compare this themselves.
     */
    private int code;
    private String message;
    private T extend;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getExtend() {
        return extend;
    }
}
