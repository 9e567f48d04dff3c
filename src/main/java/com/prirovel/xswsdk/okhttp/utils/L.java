/*
 * Writes error logs under the tag OkHttp, only while debug is true.
 */
package com.prirovel.xswsdk.okhttp.utils;

import android.util.Log;

public class L {
    private static boolean debug = false;
    public static void e(String body){
        if(debug){
            Log.e("OkHttp",body);
        }
    }
}
