package com.allenex.app.dongaogxpx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * ViewPager whose height follows the page shown. Pages register their root view with
 * setViewForPosition; the pager measures the current page's view with its own width and takes its
 * height. After a page change, resetHeight(position) makes it measure again.
 */
public class MyViewPager extends ViewPager {

    private final Map<Integer, View> childrenViews = new HashMap<>();
    private int current;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = childrenViews.get(current);
        if (child != null) {
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = child.getMeasuredHeight();
            if (height > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Makes the pager take the height of the page at position.
     */
    public void resetHeight(int position) {
        current = position;
        if (childrenViews.containsKey(position)) {
            requestLayout();
        }
    }

    /**
     * Registers the root view of the page at position.
     */
    public void setViewForPosition(View view, int position) {
        childrenViews.put(position, view);
        if (position == current) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }
}
