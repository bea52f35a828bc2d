/*
 * Process-wide connectivity receiver kept as one lazily created instance in InstanceHolder. Once
 * registerReceiver has attached it to the Application, each connectivity broadcast maps the
 * current network type to connected or not. It posts that result to a LiveData and calls every
 * registered observer. The LiveData starts from NetworkUtils.isConnected() when the instance is
 * created, while observers hear nothing until a broadcast arrives.
 */
package com.allenex.lib.live_module.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.allenex.lib.live_module.utils.NetworkUtils;
import com.allenex.lib.live_module.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 网络变化广播接收器
 * </pre>
 */
public class NetStateChangeReceiver extends BroadcastReceiver {
    private MutableLiveData<Boolean> _isNetworkConnected = new MutableLiveData<>();
    private List<NetStateChangeObserver> mObservers;

    private NetStateChangeReceiver() {
        mObservers = new ArrayList<>();
        // postValue hands the value to the main thread later, so a read right after creation may
        // still see null.
        _isNetworkConnected.postValue(NetworkUtils.isConnected());
    }

    public static LiveData<Boolean> isNetworkConnected() {
        return InstanceHolder.INSTANCE._isNetworkConnected;
    }

    /**
     * 注册网络监听广播
     */
    public static void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Until this runs, neither the LiveData nor the observers receive changes beyond the
        // initial value.
        Utils.getApp().registerReceiver(InstanceHolder.INSTANCE, intentFilter);
    }

    /**
     * 注销网络监听广播
     */
    public static void unregisterReceiver() {
        Utils.getApp().unregisterReceiver(InstanceHolder.INSTANCE);
    }

    /**
     * 注册网络状态观察者
     */
    public static void registerObserver(final NetStateChangeObserver observer) {
        if (observer == null) {
            return;
        }
        // Null and duplicate observers are ignored, so each observer is notified at most once per
        // broadcast.
        if (!InstanceHolder.INSTANCE.mObservers.contains(observer)) {
            InstanceHolder.INSTANCE.mObservers.add(observer);
        }
    }

    /**
     * 取消网络状态观察者
     */
    public static void unregisterObserver(final NetStateChangeObserver observer) {
        if (observer == null) {
            return;
        }
        if (InstanceHolder.INSTANCE.mObservers == null) {
            return;
        }
        InstanceHolder.INSTANCE.mObservers.remove(observer);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions delivered to this receiver are ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            notifyObservers(NetworkUtils.getNetworkType());
        }
    }

    private void notifyObservers(NetworkUtils.NetworkType networkType) {
        boolean connect = isConnect(networkType);
        // Any network type other than 2G, 3G, 4G or WiFi counts as disconnected, and observers get
        // onNetDisconnected without a type.
        if (!connect) {
            _isNetworkConnected.postValue(false);
            for (NetStateChangeObserver observer : mObservers) {
                observer.onNetDisconnected();
            }
        } else {
            _isNetworkConnected.postValue(true);
            for (NetStateChangeObserver observer : mObservers) {
                observer.onNetConnected(networkType);
            }
        }
    }


    private boolean isConnect(NetworkUtils.NetworkType networkType) {
        return NetworkUtils.NetworkType.NETWORK_2G == networkType
                || NetworkUtils.NetworkType.NETWORK_3G == networkType
                || NetworkUtils.NetworkType.NETWORK_4G == networkType
                || NetworkUtils.NetworkType.NETWORK_WIFI == networkType;
    }

    /**
     * 网络状态观察者接口
     */
    public interface NetStateChangeObserver {
        void onNetConnected(final NetworkUtils.NetworkType networkType);

        void onNetDisconnected();
    }

    private static class InstanceHolder {
        /**
         * Created on first use of any static method of the receiver, which also triggers the
         * initial connectivity post.
         */
        private static final NetStateChangeReceiver INSTANCE = new NetStateChangeReceiver();
    }
}
