/*
 * Caps a RecyclerView's measured height at half the display height before normal measuring. Short
 * content still wraps, and longer content stops at the cap and scrolls inside it.
 */
package com.allenex.lib.buyandselect_module.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView for the bottom popups: it wraps its rows but never grows beyond half the screen
 * height, and scrolls past that.
 */
public class HeightRecyclerView extends RecyclerView {

    private static final float MAX_SCREEN_FRACTION = 0.5f;

    public HeightRecyclerView(@NonNull Context context) {
        super(context);
    }

    public HeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // For a 1920-pixel-high display this gives 960.
        int maxHeight = (int) (getResources().getDisplayMetrics().heightPixels * MAX_SCREEN_FRACTION);
        int mode = MeasureSpec.getMode(heightSpec);
        int size = MeasureSpec.getSize(heightSpec);
        // An UNSPECIFIED spec, as inside a scrolling parent, or any limit above 960 becomes
        // AT_MOST 960. An EXACTLY or AT_MOST spec of 960 or less passes through unchanged.
        if (mode == MeasureSpec.UNSPECIFIED || size > maxHeight) {
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
