/*
 * Checks network state once, in the constructor, and answers every query from that snapshot. A
 * fresh instance is needed to see later changes.
 */
package com.allenex.lib.play_module.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

//检测网络状况
public class NetWorkUtils {

    private NetworkInfo networkInfo;
    private Context mContext;
    private ConnectivityManager connectivityManager;

    public NetWorkUtils(Context context) {
        mContext = context;
        // With a null context both fields stay null, so isConnected returns false and getNetType
        // returns 0.
        if (mContext==null){
            return;
        }
        connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = connectivityManager.getActiveNetworkInfo();
    }

    public boolean isConnected() {
        return networkInfo != null && networkInfo.isConnected();
    }


    // 0：没网，1：WIFI网络连接，2：其他网络连接
    public int getNetType() {
        if (!isConnected()) {
            return 0;
        }
        // Any connected non-WiFi network, such as mobile data, falls through to 2.
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        return 2;
    }
}
