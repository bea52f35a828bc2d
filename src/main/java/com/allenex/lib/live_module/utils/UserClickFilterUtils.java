/*
 * Debounces clicks with one static timestamp that every caller in the process shares.
 */
package com.allenex.lib.live_module.utils;

public class UserClickFilterUtils {

    private static final String TAG = "UserClickFilterUtils";
    //使用500毫秒来作为判断快速多次点击的间隔时间
    private static final int DEFAULT_INTERVAL_THRESHOLD = 500;
    //上次点击事件的时间戳
    private static long lastClickTime;

    //使用默认的时间间隔来进行判断
    public static boolean isDuplicationClick(){
        return isDuplicationClick(DEFAULT_INTERVAL_THRESHOLD);
    }

    /**
     * A click is new only when more than threshold ms have passed, and only then does the
     * timestamp move, so repeated taps don't extend the window. With the default 500 ms, clicks at
     * t, t+300 and t+600 give false, true, false.
     */
    public static boolean isDuplicationClick(int threshold){
        long currentTime = System.currentTimeMillis();
        long intervalTime = currentTime - lastClickTime;
        if (intervalTime > threshold) {
            lastClickTime = currentTime;
            return false;
        }
        return true;
    }

}
