package com.example.im_mudule.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * Holds the Application of the process for the chat module and keeps track of its activities,
 * so that IM callbacks, which arrive without a context, can reach the screen on top.
 * <p>
 * Nothing has to call {@link #init(Application)}: the first {@link #getApp()} finds the
 * Application through the framework and starts tracking. Activities already running at that
 * moment are picked up as soon as they start or resume again.
 */
public final class Utils {

    @SuppressLint("StaticFieldLeak")
    private static Application sApplication;

    /**
     * Live activities, the most recently created, started or resumed one last.
     */
    static final LinkedList<WeakReference<Activity>> ACTIVITY_LIST = new LinkedList<>();

    private static final Application.ActivityLifecycleCallbacks CALLBACKS = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            setTop(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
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

    /**
     * Sets the Application (any later call with another instance, as in tests that start a new
     * one, moves the tracking to it).
     */
    public static synchronized void init(Application app) {
        if (app == null || app == sApplication) {
            return;
        }
        if (sApplication != null) {
            sApplication.unregisterActivityLifecycleCallbacks(CALLBACKS);
        }
        ACTIVITY_LIST.clear();
        sApplication = app;
        app.registerActivityLifecycleCallbacks(CALLBACKS);
    }

    /**
     * The Application of this process.
     */
    public static Application getApp() {
        Application current = currentApplication();
        if (current != null && current != sApplication) {
            init(current);
        }
        if (sApplication == null) {
            throw new NullPointerException("the Application is not available yet");
        }
        return sApplication;
    }

    private static Application currentApplication() {
        try {
            @SuppressLint("PrivateApi")
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Object app = activityThread.getMethod("currentApplication").invoke(null);
            return app instanceof Application ? (Application) app : null;
        } catch (Exception e) {
            return null;
        }
    }

    static synchronized void setTop(Activity activity) {
        remove(activity);
        ACTIVITY_LIST.addLast(new WeakReference<>(activity));
    }

    private static synchronized void remove(Activity activity) {
        java.util.Iterator<WeakReference<Activity>> it = ACTIVITY_LIST.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            if (a == null || a == activity) {
                it.remove();
            }
        }
    }
}
