package com.allenex.lib.live_module.utils;

import android.content.res.Resources;

/**
 * Size conversions.
 */
public final class SizeUtils {

    private SizeUtils() {
    }

    /**
     * dp to px with the device's density, rounded to the nearest pixel.
     */
    public static int dp2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
