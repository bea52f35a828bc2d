/*
 * A ListView that measures itself at the full height of all its rows, so it can sit inside a
 * scrolling parent. After each measure pass it notifies an optional listener while its
 * first-measure flag is set.
 */
package com.allenex.lib.play_module.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 嵌套在ScrollView中的ListView，可以完美显示全部高度
 */

public class AdaptScrollViewListView extends ListView {
    private OnMeasureDoneListener onMeasureDoneListener;
    private boolean isFirstMeasure = true;

    public AdaptScrollViewListView(Context context) {
        super(context);
    }

    public AdaptScrollViewListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdaptScrollViewListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the size must fit in 30 bits. AT_MOST
        // with this large bound lets the list sum every row's height instead of clipping.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
        // Nothing here clears isFirstMeasure, so the listener fires on every measure pass until
        // setFirstMeasure(false) is called.
        if (onMeasureDoneListener != null && isFirstMeasure) {
            onMeasureDoneListener.onMeasureDone();
        }
    }

    public void setFirstMeasure(boolean firstMeasure) {
        isFirstMeasure = firstMeasure;
    }

    public void setOnMeasureDoneListener(OnMeasureDoneListener onMeasureDoneListener) {
        this.onMeasureDoneListener = onMeasureDoneListener;
    }

    public interface OnMeasureDoneListener {
        public void onMeasureDone();
    }
}
