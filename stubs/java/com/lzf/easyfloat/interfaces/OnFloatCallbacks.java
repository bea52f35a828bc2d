/* Stand-in for EasyFloat 1.x (princekin-f, not served): floating window life-cycle and touch
 * callbacks. */
package com.lzf.easyfloat.interfaces;

import android.view.MotionEvent;
import android.view.View;

public interface OnFloatCallbacks {

    /** After creation: whether it worked, a failure message, and the floating view (null on failure). */
    void createdResult(boolean isCreated, String msg, View view);

    void show(View view);

    void hide(View view);

    void dismiss();

    void touchEvent(View view, MotionEvent event);

    void drag(View view, MotionEvent event);

    void dragEnd(View view);
}
