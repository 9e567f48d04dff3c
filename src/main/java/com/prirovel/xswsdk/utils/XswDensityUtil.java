/*
 * Converts density-independent pixels to physical pixels using the display density.
 */
package com.prirovel.xswsdk.utils;

import android.content.Context;

/**
 * dp与px换算
 */
public class XswDensityUtil {
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel. For example,
        // 10dp at density 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
