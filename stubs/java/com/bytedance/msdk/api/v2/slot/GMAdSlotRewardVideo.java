/* Stand-in for the GroMore ad SDK (com.bytedance.msdk, not served): a plain placeholder ad that loads, shows and closes through the callbacks the app registers. */
package com.bytedance.msdk.api.v2.slot;

import java.util.Map;

/**
 * Setters here only record values by name; with no video playing, mute, volume, orientation and
 * surface-view settings have no effect, unlike in GroMore.
 */
public class GMAdSlotRewardVideo extends GMAdSlot {
    public static class Builder extends GMAdSlot.Builder<Builder, GMAdSlotRewardVideo> {
        public Builder() {
            super(new GMAdSlotRewardVideo());
        }

        public Builder setMuted(boolean muted) {
            return put("muted", muted);
        }

        public Builder setVolume(float volume) {
            return put("volume", volume);
        }

        public Builder setGMAdSlotGDTOption(GMAdOptionUtil.Option option) {
            return put("gdtOption", option);
        }

        public Builder setGMAdSlotBaiduOption(GMAdOptionUtil.Option option) {
            return put("baiduOption", option);
        }

        public Builder setRewardName(String name) {
            return put("rewardName", name);
        }

        public Builder setRewardAmount(int amount) {
            return put("rewardAmount", amount);
        }

        public Builder setCustomData(Map<String, String> customData) {
            return put("customData", customData);
        }

        public Builder setUserID(String userId) {
            return put("userID", userId);
        }

        public Builder setUseSurfaceView(boolean use) {
            return put("useSurfaceView", use);
        }

        public Builder setOrientation(int orientation) {
            return put("orientation", orientation);
        }
    }
}
