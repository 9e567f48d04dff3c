/*
 * Throws an IllegalArgumentException whose message is String.format(msg, params).
 */
package com.prirovel.xswsdk.okhttp.utils;

public class Exceptions {
    public static void illegalArgument(String msg, Object... params) {
        throw new IllegalArgumentException(String.format(msg, params));
    }
}
