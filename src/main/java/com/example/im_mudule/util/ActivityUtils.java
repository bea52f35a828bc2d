package com.example.im_mudule.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Activity helpers for the chat module.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * The activity most recently created, started or resumed that is not finishing, or null when
     * none is known.
     */
    public static Activity getTopActivity() {
        Utils.getApp();
        synchronized (Utils.class) {
            for (int i = Utils.ACTIVITY_LIST.size() - 1; i >= 0; i--) {
                WeakReference<Activity> ref = Utils.ACTIVITY_LIST.get(i);
                Activity activity = ref.get();
                if (activity != null && !activity.isFinishing()) {
                    return activity;
                }
            }
        }
        return null;
    }
}
