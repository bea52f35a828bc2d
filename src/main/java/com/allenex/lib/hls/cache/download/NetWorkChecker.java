/*
 * Reports whether the device has a connected active network, asking the ConnectivityManager of the
 * context it was built with.
 */
package com.allenex.lib.hls.cache.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state for the proxy's downloads.
 */
public class NetWorkChecker {
    private final Context context;

    public NetWorkChecker(Context context) {
        this.context = context;
    }

    /**
     * True when an active network is connected.
     */
    public boolean isConnected() {
        // A checker built without a context reports offline instead of throwing.
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // With no active network the manager returns null, which counts as not connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
