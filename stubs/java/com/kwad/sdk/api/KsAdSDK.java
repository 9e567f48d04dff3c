/* Stand-in for the Kuaishou content SDK (com.kwad.sdk, not served): its pages hand a Fragment that shows a placeholder feed. */
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();
    private static String appId;

    public static void init(Context context, String id) {
        appId = id;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
