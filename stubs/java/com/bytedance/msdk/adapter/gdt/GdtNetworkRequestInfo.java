/* Stand-in for the GroMore ad SDK (com.bytedance.msdk, not served): a plain placeholder ad that loads, shows and closes through the callbacks the app registers. */
package com.bytedance.msdk.adapter.gdt;

public class GdtNetworkRequestInfo {
    public final String appId;
    public final String adUnitId;

    public GdtNetworkRequestInfo(String appId, String adUnitId) {
        this.appId = appId;
        this.adUnitId = adUnitId;
    }
}
