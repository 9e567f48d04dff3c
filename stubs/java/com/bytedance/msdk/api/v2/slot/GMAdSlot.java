/* Stand-in for the GroMore ad SDK (com.bytedance.msdk, not served): a plain placeholder ad that loads, shows and closes through the callbacks the app registers. */
package com.bytedance.msdk.api.v2.slot;

import java.util.HashMap;
import java.util.Map;

/** What an ad request asked for, by setter name. */
public class GMAdSlot {
    final Map<String, Object> values = new HashMap<>();

    public Object get(String name) {
        return values.get(name);
    }

    static class Builder<B extends Builder<B, S>, S extends GMAdSlot> {
        final S slot;

        Builder(S slot) {
            this.slot = slot;
        }

        @SuppressWarnings("unchecked")
        B put(String name, Object value) {
            slot.values.put(name, value);
            return (B) this;
        }

        public S build() {
            return slot;
        }
    }
}
