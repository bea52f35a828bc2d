package com.example.im_mudule.animate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The layer over the chat in which the "like" balloons float up. {@link #clear()} stops every
 * balloon in flight and takes it away, e.g. when the player goes full screen or the keyboard opens.
 */
public class BalloonFlyingLayout extends RelativeLayout {

    public BalloonFlyingLayout(Context context) {
        this(context, null);
    }

    public BalloonFlyingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BalloonFlyingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A layer of decoration only: touches go to the chat underneath.
        setClickable(false);
    }

    /**
     * Ends the running balloon animations and removes the balloons.
     */
    public void clear() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.clearAnimation();
            child.animate().cancel();
        }
        removeAllViews();
    }
}
