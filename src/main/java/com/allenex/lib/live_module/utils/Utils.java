package com.allenex.lib.live_module.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.allenex.lib.arouter_module.BaseApplication;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * The Application of the process for the live module, and the activities it knows of (the one on
 * top and how many are started), which the other utils read.
 * <p>
 * The Application is the app's BaseApplication (or, before it is set, the framework's current
 * one). Tracking starts with the first {@link #getApp()}; activities already running are picked
 * up when they next start or resume.
 */
public final class Utils {

    @SuppressLint("StaticFieldLeak")
    private static Application sApplication;
    private static final LinkedList<WeakReference<Activity>> ACTIVITIES = new LinkedList<>();
    private static int startedCount;

    private static final Application.ActivityLifecycleCallbacks CALLBACKS = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            setTop(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            synchronized (Utils.class) {
                startedCount++;
            }
            setTop(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            setTop(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            synchronized (Utils.class) {
                startedCount = Math.max(0, startedCount - 1);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            remove(activity);
        }
    };

    private Utils() {
    }

    public static Application getApp() {
        Application current = null;
        if (BaseApplication.getContext() instanceof Application) {
            current = (Application) BaseApplication.getContext();
        } else {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app instanceof Application) {
                    current = (Application) app;
                }
            } catch (Exception ignored) {
                // no framework application either: keep the one we have
            }
        }
        synchronized (Utils.class) {
            if (current != null && current != sApplication) {
                if (sApplication != null) {
                    sApplication.unregisterActivityLifecycleCallbacks(CALLBACKS);
                }
                ACTIVITIES.clear();
                startedCount = 0;
                sApplication = current;
                current.registerActivityLifecycleCallbacks(CALLBACKS);
            }
        }
        if (sApplication == null) {
            throw new NullPointerException("the Application is not available yet");
        }
        return sApplication;
    }

    /**
     * The activity last created, started or resumed that is not finishing; null when none.
     */
    static Activity getTopActivity() {
        getApp();
        synchronized (Utils.class) {
            for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
                Activity activity = ACTIVITIES.get(i).get();
                if (activity != null && !activity.isFinishing()) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * How many activities are started (visible) now, as far as the tracking saw them.
     */
    static int getStartedCount() {
        getApp();
        synchronized (Utils.class) {
            return startedCount;
        }
    }

    private static synchronized void setTop(Activity activity) {
        remove(activity);
        ACTIVITIES.addLast(new WeakReference<>(activity));
    }

    private static synchronized void remove(Activity activity) {
        Iterator<WeakReference<Activity>> it = ACTIVITIES.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            if (a == null || a == activity) {
                it.remove();
            }
        }
    }
}
