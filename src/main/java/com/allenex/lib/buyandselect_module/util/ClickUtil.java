package com.allenex.lib.buyandselect_module.util;

import android.os.SystemClock;

/**
 * Guards against double taps: a click on a view counts as a repeat when the last accepted click
 * on the same view id was less than a second ago.
 */
public class ClickUtil {

    private static final long MIN_CLICK_INTERVAL = 1000;

    private static int lastViewId = -1;
    private static long lastClickTime = 0;

    private ClickUtil() {
    }

    /**
     * True for a repeat tap (the caller ignores it); false for an accepted click, which starts a
     * new one-second window for that id. A click on another id is always accepted.
     */
    public static synchronized boolean isFastDoubleClick(int viewId) {
        long now = SystemClock.elapsedRealtime();
        if (viewId == lastViewId && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastViewId = viewId;
        lastClickTime = now;
        return false;
    }
}
