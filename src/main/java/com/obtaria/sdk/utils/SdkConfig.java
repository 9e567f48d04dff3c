package com.obtaria.sdk.utils;

import android.net.Uri;

import obrevio.util.HashUtil;

/**
 * What init was given, and the page the SDK opens: the ids, the device's oaid, the task and a
 * signature made with md5Key. The page's host is a placeholder; the project's server setting
 * reaches it through the network set-up.
 */
public final class SdkConfig {
    public static final String PAGE_HOST = "http://h5.obtaria.example";
    private static String mtId;
    private static String mtKey;
    private static String md5Key;

    public static void init(String id, String key, String md5) {
        mtId = id;
        mtKey = key;
        md5Key = md5;
    }

    public static boolean isInitialized() {
        return mtId != null && mtKey != null;
    }

    /** The page for the oaid, and for one task when taskId is given. */
    public static String pageUrl(String oaid, String taskId, long timestamp) {
        // A null oaid is sent and signed as empty, so the URL and the signature agree.
        String o = oaid == null ? "" : oaid;
        Uri.Builder url = Uri.parse(PAGE_HOST + "/sdk/index.html").buildUpon()
                .appendQueryParameter("mtId", mtId)
                .appendQueryParameter("oaid", o).appendQueryParameter("timestamp", "" + timestamp);
        // taskId is optional and is not part of the signature.
        if (taskId != null) {
            url.appendQueryParameter("taskId", taskId);
        }
        return url.appendQueryParameter("sign", sign(o, timestamp)).build().toString();
    }

    /** MD5 of mtId, mtKey, oaid and the timestamp, joined by "&", then md5Key. */
    public static String sign(String oaid, long timestamp) {
        // A null mtId or mtKey is concatenated as the text "null", while a null md5Key counts as
        // empty.
        return HashUtil.hash(mtId + "&" + mtKey + "&" + oaid + "&" + timestamp + "&" + (md5Key == null ? "" : md5Key));
    }
}
