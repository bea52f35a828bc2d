/*
 * Takes one snapshot of the active network from ConnectivityManager, and both queries answer from
 * it. A null context or service leaves the snapshot null, which reads as not connected, type 0.
 */
package com.allenex.lib.download_module.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 检测网络状况. The state is read once, in the constructor; make a new instance to check again.
 */
public class NetWorkUtils {

    private NetworkInfo networkInfo;

    public NetWorkUtils(Context context) {
        if (context == null) {
            return;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        }
    }

    public boolean isConnected() {
        return networkInfo != null && networkInfo.isConnected();
    }

    // 0：没网，1：WIFI网络连接，2：其他网络连接
    public int getNetType() {
        if (!isConnected()) {
            return 0;
        }
        // Any connected type other than Wi-Fi, such as mobile, gives 2.
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        return 2;
    }
}
