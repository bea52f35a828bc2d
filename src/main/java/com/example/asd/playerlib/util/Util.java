package com.example.asd.playerlib.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;

import com.tencent.rtmp.TXLivePlayer;

import java.util.List;
import java.util.Locale;

/**
 * Helpers of the player library.
 */
public class Util {

    private Util() {
    }

    public static boolean assertNotNull(Object object) {
        return object != null;
    }

    /**
     * The activity behind a context (unwrapping ContextWrappers), or null.
     */
    public static Activity scanForActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public static AppCompatActivity getAppCompActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof AppCompatActivity) {
            return (AppCompatActivity) context;
        }
        if (context instanceof ContextThemeWrapper) {
            return getAppCompActivity(((ContextThemeWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * The window of the activity behind the context; the context must lead to an activity.
     */
    public static Window getWindow(Context context) {
        AppCompatActivity appCompatActivity = getAppCompActivity(context);
        if (appCompatActivity != null) {
            return appCompatActivity.getWindow();
        }
        return scanForActivity(context).getWindow();
    }

    /**
     * "mm:ss", or "h:mm:ss" from an hour on; a negative time counts as 0.
     */
    public static String formatTime(long timeMs) {
        long totalSeconds = Math.max(0, timeMs) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * -1 no network, 0 mobile (or any network other than Wi-Fi), 1 Wi-Fi.
     */
    public static int getNetWorkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
    }

    public static void setRequestedOrientation(Context context, int orientation) {
        Activity activity = scanForActivity(context);
        if (activity != null) {
            activity.setRequestedOrientation(orientation);
        }
    }

    /**
     * Shows or hides the status bar and the navigation bar of the activity's window (full-screen
     * playback hides them while the controls are hidden).
     */
    public static void setStatusBarNavigationBarVisible(Context context, boolean statusBarVisible, boolean navigationBarVisible) {
        Activity activity = scanForActivity(context);
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (statusBarVisible) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (navigationBarVisible) {
            flags &= ~(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        if (statusBarVisible) {
            flags &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
        } else {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * Whether the activity behind the context is the top activity of its task (and that task is
     * in front).
     */
    public static boolean activityInTop(Context context) {
        Activity activity = scanForActivity(context);
        if (activity == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return activity.hasWindowFocus();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            for (ActivityManager.AppTask task : tasks) {
                ActivityManager.RecentTaskInfo info = task.getTaskInfo();
                if (info != null && info.topActivity != null && info.id == activity.getTaskId()) {
                    return info.topActivity.getClassName().equals(activity.getClass().getName());
                }
            }
        }
        return activity.hasWindowFocus();
    }

    /**
     * The TXLivePlayer play type of a URL: rtmp:// live RTMP, http(s) .flv live FLV, .m3u8 VOD
     * HLS, .mp4 VOD MP4, a local path a local video; anything else is taken as live FLV.
     */
    public static int checkLiveUrl(String url) {
        if (url == null) {
            return TXLivePlayer.PLAY_TYPE_LIVE_FLV;
        }
        String lower = url.toLowerCase(Locale.US);
        String path = lower.split("\\?")[0];
        if (lower.startsWith("rtmp://")) {
            return TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
        }
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            if (path.endsWith(".m3u8")) {
                return TXLivePlayer.PLAY_TYPE_VOD_HLS;
            }
            if (path.endsWith(".mp4")) {
                return TXLivePlayer.PLAY_TYPE_VOD_MP4;
            }
            return TXLivePlayer.PLAY_TYPE_LIVE_FLV;
        }
        if (lower.startsWith("/") || lower.startsWith("file://")) {
            return TXLivePlayer.PLAY_TYPE_LOCAL_VIDEO;
        }
        return TXLivePlayer.PLAY_TYPE_LIVE_FLV;
    }
}
