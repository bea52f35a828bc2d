/*
 * Sets up, in every constructor, a single-line, horizontally scrolling marquee that repeats
 * without limit. Focus and window-focus callbacks reach the superclass only on gains, so a loss of
 * focus never stops the scrolling.
 */
package com.allenex.lib.base_module.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Single-line text that scrolls endlessly (marquee) without needing focus: it always reports
 * itself focused, so the marquee keeps running while other views hold the focus.
 */
public class MarqueeTextView extends BaseTextView {

    public MarqueeTextView(@NonNull Context context) {
        super(context);
        init();
    }

    public MarqueeTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarqueeTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 makes the marquee repeat indefinitely; a positive value would stop it after that many
        // passes.
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
        // TextView starts a marquee when the view is selected or focused, so selecting it here
        // covers the time before any focus callback arrives.
        setSelected(true);
    }

    @Override
    public boolean isFocused() {
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, @Nullable Rect previouslyFocusedRect) {
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Window-focus losses are dropped as well; passing them on would pause the marquee
        // whenever another window, such as a dialog, takes focus.
        if (hasWindowFocus) {
            super.onWindowFocusChanged(hasWindowFocus);
        }
    }
}
