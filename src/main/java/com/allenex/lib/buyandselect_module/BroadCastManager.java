package com.allenex.lib.buyandselect_module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * In-app broadcasts between the course selection screen and its list fragments (actions
 * "CourseSelectFragment" and "CourseListFragment": redraw the course list). Broadcasts stay in
 * this process and reach receivers on the main thread.
 */
public class BroadCastManager {

    private static volatile BroadCastManager instance;

    private BroadCastManager() {
    }

    public static BroadCastManager getInstance() {
        if (instance == null) {
            synchronized (BroadCastManager.class) {
                if (instance == null) {
                    instance = new BroadCastManager();
                }
            }
        }
        return instance;
    }

    /**
     * The receiver gets every later broadcast matching the filter until it is unregistered.
     */
    public void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        if (context == null || receiver == null) {
            return;
        }
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public void sendBroadCast(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
