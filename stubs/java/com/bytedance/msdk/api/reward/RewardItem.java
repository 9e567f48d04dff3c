/* Stand-in for the GroMore ad SDK (com.bytedance.msdk, not served): a plain placeholder ad that loads, shows and closes through the callbacks the app registers. */
package com.bytedance.msdk.api.reward;

import java.util.Map;

public class RewardItem {
    private final Map<String, Object> customData;

    public RewardItem(Map<String, Object> customData) {
        this.customData = customData;
    }

    public Map<String, Object> getCustomData() {
        return customData;
    }
}
