/* Stand-in for the GroMore ad SDK (com.bytedance.msdk, not served): a plain placeholder ad that loads, shows and closes through the callbacks the app registers. */
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotNative extends GMAdSlot {
    public static class Builder extends GMAdSlot.Builder<Builder, GMAdSlotNative> {
        public Builder() {
            super(new GMAdSlotNative());
        }

        public Builder setGMAdSlotBaiduOption(GMAdOptionUtil.Option option) {
            return put("baiduOption", option);
        }

        public Builder setGMAdSlotGDTOption(GMAdOptionUtil.Option option) {
            return put("gdtOption", option);
        }

        public Builder setAdmobNativeAdOptions(GMAdOptionUtil.Option option) {
            return put("admobOption", option);
        }

        public Builder setAdStyleType(int type) {
            return put("adStyleType", type);
        }

        public Builder setImageAdSize(int width, int height) {
            return put("imageAdSize", width + "x" + height);
        }

        public Builder setAdCount(int count) {
            return put("adCount", count);
        }
    }
}
