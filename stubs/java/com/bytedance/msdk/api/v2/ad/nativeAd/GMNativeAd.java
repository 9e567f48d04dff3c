/* Stand-in for the GroMore ad SDK (com.bytedance.msdk, not served): a plain placeholder ad that loads, shows and closes through the callbacks the app registers. */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.view.View;

import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;

/** A feed ad whose express view is a placeholder; render reports an adaptive size. */
public class GMNativeAd {
    private final View expressView;
    private GMNativeExpressAdListener listener;

    GMNativeAd(Activity activity, String adUnitId) {
        expressView = GMMediationAdSdk.placeholder(activity, "信息流 " + adUnitId);
    }

    public int getAdImageMode() {
        return 3;
    }

    public boolean hasDislike() {
        return false;
    }

    public void setDislikeCallback(Activity activity, GMDislikeCallback callback) {
    }

    public void setVideoListener(GMVideoListener listener) {
    }

    public void setNativeAdListener(GMNativeExpressAdListener listener) {
        this.listener = listener;
    }

    public void render() {
        GMMediationAdSdk.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRenderSuccess(-1, -2);
                    listener.onAdShow();
                }
            }
        });
    }

    public View getExpressView() {
        return expressView;
    }
}
