package com.allenex.app.core.util;

import android.content.Context;

/**
 * 屏幕尺寸和单位换算
 */
public class DensityUtil {

    /**
     * Screen width in pixels.
     */
    public static float getWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * dp to px, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
