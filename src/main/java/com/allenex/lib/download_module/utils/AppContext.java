package com.allenex.lib.download_module.utils;

import android.os.Handler;

/**
 * Process-wide state of the course downloader.
 */
public class AppContext {
    private static volatile AppContext instance;

    /**
     * 1 while the download loop (DownloadTaskManagerThread) runs, 0 otherwise; setting it to 0
     * ends the loop after the current task (logout, re-login, app update, crash reset do so).
     */
    public volatile int isStart = 0;
    /**
     * 1 while the course player is on screen, 0 otherwise.
     */
    public int isPlay = 0;
    /**
     * Screen to refresh when a task starts, progresses or ends (sendEmptyMessage); null when no
     * download list is showing.
     */
    private Handler handler;

    private AppContext() {
    }

    public static AppContext getInstance() {
        if (instance == null) {
            synchronized (AppContext.class) {
                if (instance == null) {
                    instance = new AppContext();
                }
            }
        }
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
