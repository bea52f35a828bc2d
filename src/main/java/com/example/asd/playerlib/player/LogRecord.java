/*
 * A static logging facade. Each level method checks its allow flag, writes to logcat under TAG,
 * and then appends a line to a per-day file under ROOT. The player-event d overloads first build a
 * key/value map through generateLog, adding engine state and any listener fields, then log the
 * map's toString. Each saved line opens, appends to and closes the day file on its own.
 */
package com.example.asd.playerlib.player;

import android.os.Environment;
import android.util.Log;

import com.example.asd.playerlib.util.Util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * log输出
 */
public class LogRecord {
    /**
     * The directory in which saveLogcat creates one file per day.
     */
    public static String ROOT = "";
    /**
     * Constant true, so every logged message is also appended to the day file.
     */
    private static final boolean isSaveLog = true;
    private static String TAG = "AAAA";
    private static String type = "DaMediaPlayer";
    /**
     * When set, it may add or overwrite keys in every event map.
     */
    private static PlayerEventListener listener;

    /**
     * Per-level switches; a false flag skips both logcat and the file.
     */
    public static boolean allowD = true;
    public static boolean allowE = true;
    public static boolean allowI = true;
    public static boolean allowV = true;
    public static boolean allowW = true;

    private LogRecord() {
    }

    public static void setListener(PlayerEventListener listener) {
        LogRecord.listener = listener;
    }

    /**
     * A map passed in is filled in place rather than copied. The listener runs last, so its keys
     * override the standard ones. The result is the map's toString, in HashMap order.
     */
    private static String generateLog(AbsMediaPlayer player, String EVT_ACTION, String EVT_TYPE, String EVT_STATUS, Map<String, String> map) {
        Map<String, String> hashMap = map == null ? new HashMap<>() : map;
        hashMap.put("EVT_ACTION", EVT_ACTION);
        hashMap.put("EVT_TYPE", EVT_TYPE);
        hashMap.put("EVT_STATUS", EVT_STATUS);
        if (player != null) {
            hashMap.put("Media_Engine", player.getPlayerEngine() + "");
            hashMap.put("Current_State", player.getPlayerState() + "");
            hashMap.put("Current_Screen", player.getPlayerScreen() + "");
            hashMap.put("Current_Display_Rotation", player.getPlayerRotation() + "");
            hashMap.put("Current_Display_Type", player.getPlayerDisplay() + "");
        }
        if (Util.assertNotNull(listener)) {
            listener.getPlayerInfo(hashMap);
        }
        return hashMap.toString();
    }

    /**
     * Logs action "onPlayerError" with status "false" and the throwable's toString under
     * errorInfo. The stack trace goes to logcat only.
     */
    public static void d(AbsMediaPlayer player, Throwable error) {
        String errorInfo = error.toString();
        Map<String, String> map = new HashMap<>();
        map.put("errorInfo", errorInfo);
        d(generateLog(player, "onPlayerError", type, "false", map), error);
    }

    public static void d(AbsMediaPlayer player, String action, String status, String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        d(generateLog(player, action, type, status, map));
    }

    /**
     * The caller's map is changed by generateLog.
     */
    public static void d(AbsMediaPlayer player, String action, String status, Map<String, String> map) {
        d(generateLog(player, action, type, status, map));
    }

    private static void d(String msg) {
        if (!allowD)
            return;
        Log.d(TAG, msg);
        if (isSaveLog) {
            saveLogcat(ROOT, "Debug", msg);
        }
    }

    /**
     * The throwable reaches logcat only; the file line holds msg alone.
     */
    private static void d(String msg, Throwable tr) {
        if (!allowD)
            return;
        Log.d(TAG, msg, tr);
        if (isSaveLog) {
            saveLogcat(ROOT, "Debug", msg);
        }
    }


    /**
     * The public e, i, v and w methods follow the same pattern, each with its own flag and the
     * level word written to the file.
     */
    public static void e(String msg) {
        if (!allowE)
            return;
        Log.e(TAG, msg);
        if (isSaveLog) {
            saveLogcat(ROOT, "Error", msg);
        }
    }

    public static void e(String msg, Throwable tr) {
        if (!allowE)
            return;
        Log.e(TAG, msg, tr);
        if (isSaveLog) {
            saveLogcat(ROOT, "Error", msg);
        }
    }

    public static void i(String msg) {
        if (!allowI)
            return;
        Log.i(TAG, msg);
        if (isSaveLog) {
            saveLogcat(ROOT, "Info", msg);
        }
    }

    public static void i(String msg, Throwable tr) {
        if (!allowI)
            return;
        Log.i(TAG, msg, tr);
        if (isSaveLog) {
            saveLogcat(ROOT, "Info", msg);
        }
    }

    public static void v(String msg) {
        if (!allowV)
            return;
        Log.v(TAG, msg);
        if (isSaveLog) {
            saveLogcat(ROOT, "Verbose", msg);
        }
    }

    public static void v(String msg, Throwable tr) {
        if (!allowV)
            return;
        Log.v(TAG, msg, tr);
        if (isSaveLog) {
            saveLogcat(ROOT, "Verbose", msg);
        }
    }

    public static void w(String msg) {
        if (!allowW)
            return;
        Log.w(TAG, msg);
        if (isSaveLog) {
            saveLogcat(ROOT, "Warn", msg);
        }
    }

    public static void w(String msg, Throwable tr) {
        if (!allowW)
            return;
        Log.w(TAG, msg, tr);
        if (isSaveLog) {
            saveLogcat(ROOT, "Warn", msg);
        }
    }

    /**
     * Returns the stack trace of an exception and its causes as a string
     *
     * @param error 异常
     */
    public static String getThrowableInfo(Throwable error) {
        // A null error yields an empty string.
        String msg = "";
        if (error != null) {
            Writer w = new StringWriter();
            PrintWriter out = new PrintWriter(w);
            error.printStackTrace(out);
            // Closing flushes the PrintWriter into the StringWriter before it is read.
            out.close();
            msg = w.toString();
        }
        return msg;
    }


    /**
     * Return the first stack trace element of the caller method
     *
     * @return first stack trace element of the caller method
     */
    private static StackTraceElement getCallerStackTraceElement() {
        // Index 4 is a fixed depth from the top of the current thread's stack, so the result
        // depends on how many frames sit between this method and the caller.
        return Thread.currentThread().getStackTrace()[4];
    }


    private static void saveLogcat(String rootFile, String tagSuffix, String msg) {
        // Nothing is saved when external storage is unusable.
        if (!isSDCanUse())
            return;
        File file = new File(rootFile);
        if (!file.exists()) {
            file.mkdirs();
        }
        Date date = new Date();
        // One SimpleDateFormat gives the bracketed per-second timestamp; applyPattern then reuses
        // it for the file name, so all calls on the same day append to one file.
        SimpleDateFormat df = new SimpleDateFormat("[yyyy-MM-dd HH:mm:ss]", Locale.getDefault());
        String logtime = df.format(date);
        df.applyPattern("yyyy-MM-dd");
        String day = df.format(date);
        BufferedWriter bwr = null;
        try {
            // The true flag opens in append mode, so existing lines in the day file are kept.
            bwr = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(file, day), true)));
            bwr.write(logtime + " " + tagSuffix + " " + msg + "\r\n");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bwr != null) {
                    bwr.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isSDCanUse() {
        // True when storage reports mounted, or when the external directory exists anyway.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) || Environment.getExternalStorageDirectory().exists();
    }

}
