package com.allenex.lib.play_module.subtitle.runtime;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The two executors of the subtitle engine: the main thread (UI updates) and one background
 * thread (loading and parsing files).
 */
public final class AppTaskExecutor {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static final Executor MAIN = new Executor() {
        @Override
        public void execute(Runnable command) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                command.run();
            } else {
                MAIN_HANDLER.post(command);
            }
        }
    };
    private static volatile ExecutorService io;

    private AppTaskExecutor() {
    }

    /**
     * Runs at once when called on the main thread, else posts to it.
     */
    public static Executor mainThread() {
        return MAIN;
    }

    public static Executor ioThread() {
        if (io == null) {
            synchronized (AppTaskExecutor.class) {
                if (io == null) {
                    io = Executors.newSingleThreadExecutor(r -> {
                        Thread t = new Thread(r, "subtitle-io");
                        t.setDaemon(true);
                        return t;
                    });
                }
            }
        }
        return io;
    }
}
