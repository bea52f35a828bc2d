package com.allenex.lib.live_module.utils;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * Animations of the gift combo items in the live chat.
 */
public final class AnimUtils {

    private AnimUtils() {
    }

    /**
     * A gift item (or its icon) sliding in from the left edge, 500 ms.
     */
    public static Animation getInAnimation(Context context) {
        TranslateAnimation in = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        in.setDuration(500);
        in.setInterpolator(new DecelerateInterpolator());
        return in;
    }

    /**
     * A gift item leaving: it drifts up while fading out, 500 ms, and stays gone.
     */
    public static AnimationSet getOutAnimation(Context context) {
        AnimationSet out = new AnimationSet(true);
        TranslateAnimation up = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1.5f);
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        out.addAnimation(up);
        out.addAnimation(fade);
        out.setDuration(500);
        out.setFillAfter(true);
        return out;
    }
}
