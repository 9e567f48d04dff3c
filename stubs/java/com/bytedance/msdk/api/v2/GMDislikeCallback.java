/* Stand-in for the GroMore ad SDK (com.bytedance.msdk, not served): a plain placeholder ad that loads, shows and closes through the callbacks the app registers. */
package com.bytedance.msdk.api.v2;

public interface GMDislikeCallback {
    void onShow();

    void onSelected(int position, String value);

    void onCancel();

    void onRefuse();
}
