/*
 * Plays a short pop effect on a view by scaling it from 1.6 times down to normal size on both
 * axes, with an overshoot, over 400 ms.
 */
package com.allenex.lib.live_module.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

public class NumAnim {

    private Animator lastAnimator = null;

    public void start(final View view) {

        // A new start first ends any earlier run. Listeners are removed before end() so the old
        // set fires no callbacks, and the new set then starts again from 1.6.
        if (lastAnimator != null){
            lastAnimator.removeAllListeners();
            lastAnimator.end();
            lastAnimator.cancel();
        }

        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "scaleX", 1.6f, 1.0f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "scaleY", 1.6f, 1.0f);
        AnimatorSet anim3 = new AnimatorSet();
        lastAnimator=anim3;
        anim3.setDuration(400);
        anim3.setInterpolator(new OvershootInterpolator());
        anim3.playTogether(anim1, anim2);
        anim3.start();

    }
}
