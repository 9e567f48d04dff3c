/*
 * Holds the service base address and the AndroidService.ashx endpoint that the screens post their
 * Action forms to, plus a helper for the screen width.
 */
package com.talbebex.talbebex.util;

import android.content.Context;

public class PhoneUtil {
    public static final String androidwebURL = "https://www.app-service.example";
    public static final String androidURL = androidwebURL + "/Service/AndroidService.ashx";

    /**
     * Returns the width in pixels from the context's display metrics.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
