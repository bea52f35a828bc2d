/*
 * Takes one snapshot of the active network in the constructor; isConnected and getNetType both
 * read that snapshot, so a later network change is only seen by a new instance.
 */
package com.allenex.app.dongaogxpx.update.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/*********************************************************
 * 网络相关类
 *********************************************************
 */
public class NetWorkUtils {
    private Context mContext;
    private ConnectivityManager connectivityManager;
    private NetworkInfo networkInfo;

    public NetWorkUtils(Context context) {
        // 获得网络连接服务
        mContext = context;
        // 为空直接返回
        if (mContext == null) return;
        connectivityManager = (ConnectivityManager) mContext.getSystemService(Context
                .CONNECTIVITY_SERVICE);

        // 获得网络状态
        networkInfo = connectivityManager.getActiveNetworkInfo();
    }

    // 判断是否有网络
    public boolean isConnected() {
        return networkInfo != null && networkInfo.isConnected();
    }

    // 判断网络类型
    public int getNetType() {
        if (!isConnected()) {
            return 0;
        }

        // Returns 1 for Wi-Fi and 2 for any other connected type, such as mobile; 0 above means
        // not connected.
        return (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) ? 1 : 2;
    }
}
