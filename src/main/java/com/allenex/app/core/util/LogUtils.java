package com.allenex.app.core.util;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void d(String msg) {
        if (msg != null) {
            Log.d(TAG, msg);
        }
    }
}
