/*
 * Hashes a string with MD5 and returns it as lowercase hex text.
 */
package com.prirovel.xswsdk.utils;

import java.security.MessageDigest;

/**
 * <p>Description:</p>
 * <p> MD5摘要，返回32位小写十六进制</p>
 */

public class MD5Util {
    public static String encode(String src) {
        try {
            // The string is encoded as UTF-8 before hashing, so the same text gives the same hash
            // on any device. A null src throws.
            byte[] digest = MessageDigest.getInstance("MD5").digest(src.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The "& 0xff" removes sign extension, and %02x keeps leading zeros. For example,
                // byte -1 becomes "ff" and 10 becomes "0a", so the result is always 32 characters
                // long.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Both checked exceptions are converted into unchecked ones.
            throw new RuntimeException(e);
        }
    }
}
