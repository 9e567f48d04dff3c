/*
 * Public entry point: init validates the ids and stores all three keys in SdkConfig, and show then
 * opens XyxActivity with the oaid as an extra, refusing to run before init. showDetail opens the
 * same activity with a task id added, without that init check.
 */
package com.obtaria.sdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.obtaria.sdk.utils.SdkConfig;

public class OBREVIO {

    public static void init(String mtId, String mtKey, String md5Key) {
        // TextUtils.isEmpty rejects both null and empty strings, so "" fails the same way as null;
        // md5Key is passed on as given.
        if (TextUtils.isEmpty(mtId)) {
            throw new IllegalArgumentException("the mtId must not be null");
        }
        if (TextUtils.isEmpty(mtKey)) {
            throw new IllegalArgumentException("the mtKey must not be null");
        }

        SdkConfig.init(mtId, mtKey, md5Key);
    }

    public static void show(Activity activity, String oaid) {
        if (!SdkConfig.isInitialized()) {
            throw new IllegalArgumentException("please init sdk first");
        }
        Intent intent = new Intent(activity, XyxActivity.class);
        intent.putExtra("oaid", oaid);
        activity.startActivity(intent);
    }

    public static void showDetail(Activity activity, String taskId, String oaid) {
        Intent intent = new Intent(activity, XyxActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("oaid", oaid);
        activity.startActivity(intent);
    }

}
