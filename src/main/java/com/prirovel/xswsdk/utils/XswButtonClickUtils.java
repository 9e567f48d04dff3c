/*
 * Decides whether a click should be ignored, using the time and view id of the previous click. The
 * state is shared across the whole app.
 */
package com.prirovel.xswsdk.utils;

/**
 * 防止按钮连续点击：同一按钮在500毫秒内的第二次点击视为连击
 */
public class XswButtonClickUtils {
    private static final long INTERVAL = 500;
    private static long lastClickTime;
    private static int lastViewId;

    /**
     * The method is synchronized because all callers share the static fields. Every call
     * overwrites the time, so tapping the same view every 400 ms keeps returning true. Example:
     * view 7 clicked at t=1000 and again at 1400 gives 400 < 500, so the second click returns
     * true. A click on view 8 at 1450 returns false.
     */
    public static synchronized boolean isFastDoubleClick(int viewId) {
        long now = System.currentTimeMillis();
        boolean fast = viewId == lastViewId && now - lastClickTime < INTERVAL;
        lastClickTime = now;
        lastViewId = viewId;
        return fast;
    }
}
