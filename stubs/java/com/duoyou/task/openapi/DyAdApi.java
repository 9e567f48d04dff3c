/* Stand-in for the DuoYou task SDK (com.duoyou.task, not served): keeps the ids it is set up with. */
package com.duoyou.task.openapi;

import android.content.Context;

public class DyAdApi {
    private static final DyAdApi INSTANCE = new DyAdApi();
    private String appId;
    private String oaid;

    public static DyAdApi getDyAdApi() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appSecret, String channel) {
        init(context, appId, appSecret, channel, true);
    }

    public void init(Context context, String appId, String appSecret, String channel, boolean readImei) {
        this.appId = appId;
    }

    public void setOAID(String oaid) {
        this.oaid = oaid;
    }
}
