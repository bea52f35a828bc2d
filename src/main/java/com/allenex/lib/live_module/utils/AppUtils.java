package com.allenex.lib.live_module.utils;

/**
 * State of the app.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * True while at least one of the app's activities is started (visible).
     */
    public static boolean isAppForeground() {
        return Utils.getStartedCount() > 0;
    }
}
