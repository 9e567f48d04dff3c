/* Stand-in for the GroMore ad SDK (com.bytedance.msdk, not served): a plain placeholder ad that loads, shows and closes through the callbacks the app registers. */
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class GMMediationAdSdk {
    private static String appId;
    private static final List<GMSettingConfigCallback> waiting = new ArrayList<>();

    /** Set up by the app; the config counts as loaded from then on and waiting callbacks run. */
    public static void initialize(Context context, String id) {
        appId = id;
        for (GMSettingConfigCallback callback : new ArrayList<>(waiting)) {
            callback.configLoad();
        }
        waiting.clear();
    }

    public static boolean configLoadSuccess() {
        return appId != null;
    }

    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        waiting.add(callback);
    }

    public static void requestPermissionIfNecessary(Context context) {
    }

    /** Runs on the main thread after the current message, as the SDK's callbacks do. */
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** The placeholder an ad shows: a solid block with the word 广告. */
    public static View placeholder(Context context, String kind) {
        TextView view = new TextView(context);
        view.setText("广告 · " + kind);
        view.setTextColor(Color.WHITE);
        view.setTextSize(20);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(0x37, 0x47, 0x4F));
        view.setMinHeight(200);
        return view;
    }
}
