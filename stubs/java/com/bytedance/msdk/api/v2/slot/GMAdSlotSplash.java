/* Stand-in for the GroMore ad SDK (com.bytedance.msdk, not served): a plain placeholder ad that loads, shows and closes through the callbacks the app registers. */
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotSplash extends GMAdSlot {
    public static class Builder extends GMAdSlot.Builder<Builder, GMAdSlotSplash> {
        public Builder() {
            super(new GMAdSlotSplash());
        }

        public Builder setImageAdSize(int width, int height) {
            return put("imageAdSize", width + "x" + height);
        }

        public Builder setSplashPreLoad(boolean preload) {
            return put("splashPreLoad", preload);
        }

        public Builder setMuted(boolean muted) {
            return put("muted", muted);
        }

        public Builder setVolume(float volume) {
            return put("volume", volume);
        }

        public Builder setTimeOut(int timeout) {
            return put("timeOut", timeout);
        }

        public Builder setSplashButtonType(int type) {
            return put("splashButtonType", type);
        }

        public Builder setDownloadType(int type) {
            return put("downloadType", type);
        }
    }
}
