package com.allenex.lib.live_module.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes on an activity: the activity's content is taken to
 * be covered by a keyboard when more than 100 dp of it are hidden.
 */
public class KeyBoardShowListener {

    private static final int KEYBOARD_MIN_DP = 100;

    private final Activity activity;

    public KeyBoardShowListener(Activity activity) {
        this.activity = activity;
    }

    public interface OnKeyboardVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    /**
     * Starts watching the given activity's content; the listener hears each change only once.
     */
    public final void setKeyboardListener(final OnKeyboardVisibilityListener listener, Activity activity) {
        final View parentView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        if (parentView == null || listener == null) {
            return;
        }
        parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean alreadyOpen;
            private final Rect rect = new Rect();
            private final int threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    KEYBOARD_MIN_DP, parentView.getResources().getDisplayMetrics());

            @Override
            public void onGlobalLayout() {
                parentView.getWindowVisibleDisplayFrame(rect);
                int hidden = parentView.getRootView().getHeight() - (rect.bottom - rect.top);
                boolean isShown = hidden >= threshold;
                if (isShown == alreadyOpen) {
                    return;
                }
                alreadyOpen = isShown;
                listener.onVisibilityChanged(isShown);
            }
        });
    }
}
