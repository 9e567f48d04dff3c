/* Stand-in for the GroMore ad SDK (com.bytedance.msdk, not served): a plain placeholder ad that loads, shows and closes through the callbacks the app registers. */
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotBanner extends GMAdSlot {
    public static class Builder extends GMAdSlot.Builder<Builder, GMAdSlotBanner> {
        public Builder() {
            super(new GMAdSlotBanner());
        }

        public Builder setBannerSize(int size) {
            return put("bannerSize", size);
        }

        public Builder setImageAdSize(int width, int height) {
            return put("imageAdSize", width + "x" + height);
        }

        public Builder setMuted(boolean muted) {
            return put("muted", muted);
        }

        public Builder setAllowShowCloseBtn(boolean allow) {
            return put("allowShowCloseBtn", allow);
        }
    }
}
