/* Stand-in for EasyFloat 1.x (princekin-f, not served): enter and exit animations of a floating
 * window (the real library has separate types for activity and app floats; one serves both here).
 * Either method may return null for no animation. */
package com.lzf.easyfloat.interfaces;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

public interface OnFloatAnimator {

    Animator enterAnim(View view, ViewGroup parentView);

    Animator exitAnim(View view, ViewGroup parentView);
}
