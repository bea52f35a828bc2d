package com.allenex.lib.base_module.core;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.allenex.lib.view.emptyview.EmptyViewLayout;

/**
 * Puts an EmptyViewLayout in the place of a content view: the layout takes the view's position
 * and LayoutParams in its parent and holds the view as its content. The id stays on the content
 * view, so later findViewById calls still find it.
 */
final class EmptyViews {

    private static final String TAG = "EmptyViews";

    private EmptyViews() {
    }

    /**
     * @return the EmptyViewLayout now holding content, or null (logged) when content is missing
     * or has no parent; the screen then runs without state views.
     */
    static EmptyViewLayout wrap(View content) {
        if (content == null) {
            Log.w(TAG, "initEmptyViewLayout: the content view was not found in the layout");
            return null;
        }
        if (content.getParent() instanceof EmptyViewLayout) {
            return (EmptyViewLayout) content.getParent();
        }
        if (!(content.getParent() instanceof ViewGroup)) {
            Log.w(TAG, "initEmptyViewLayout: the content view has no parent");
            return null;
        }
        ViewGroup parent = (ViewGroup) content.getParent();
        EmptyViewLayout layout = new EmptyViewLayout(content.getContext());
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        int index = parent.indexOfChild(content);
        parent.removeViewAt(index);
        layout.addView(content, new FrameLayout.LayoutParams(
                lp != null && lp.width == ViewGroup.LayoutParams.WRAP_CONTENT
                        ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                lp != null && lp.height == ViewGroup.LayoutParams.WRAP_CONTENT
                        ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT));
        if (lp != null) {
            parent.addView(layout, index, lp);
        } else {
            parent.addView(layout, index);
        }
        return layout;
    }
}
