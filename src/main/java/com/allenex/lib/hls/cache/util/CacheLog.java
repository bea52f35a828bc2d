/*
 * Passes error and info messages to Android Log only while the static isDebug flag is true, which
 * it is not by default. Each tag gets a "---" prefix, and the one-argument forms log under
 * "------".
 */
package com.allenex.lib.hls.cache.util;

import android.util.Log;

/**
 * 日志打印类
 */
public class CacheLog {
    public static boolean isDebug = false;
    private static final String COST_TAG = "---";

    public static void e(String TAG, String msg) {
        if (isDebug) {
            Log.e(COST_TAG + TAG, msg);
        }
    }

    public static void e(String msg) {
        if (isDebug) {
            e(COST_TAG, msg);
        }
    }

    public static void i(String TAG, String msg) {
        if (isDebug) {
            Log.i(COST_TAG + TAG, msg);
        }
    }

    public static void i(String msg) {
        if (isDebug) {
            i(COST_TAG, msg);
        }
    }
}
