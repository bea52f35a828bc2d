/*
 * Starts the Tencent IM SDK. initImsdk builds an SDK config from Constant.SDK_APPID and
 * initialises TIMManager. Only if that succeeds does it install a user config whose listeners log
 * connection and refresh events. The same listeners forward forced-offline, expired-signature and
 * group-tip events to the top Activity, but only when that Activity implements the matching
 * listener interface. checkIMStatus chooses between a first start and an unInit followed by a
 * restart, using the static appId recorded by the last initImsdk call.
 */
package com.example.im_mudule.business;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.example.im_mudule.Constant;
import com.example.im_mudule.ui.OnChatFragmentListener;
import com.example.im_mudule.ui.OnGroupEventListener;
import com.example.im_mudule.util.ActivityUtils;
import com.example.im_mudule.util.Utils;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMGroupEventListener;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMLogListener;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;

import java.util.List;

/**
 * 初始化imsdk
 */
public class InitBusiness {
    private final static String TAG = InitBusiness.class.getSimpleName();
    /**
     * Set in initImsdk before TIMManager.init is attempted, so it holds the ID even when init
     * returned false. It is 0 before any start.
     */
    public static int appId = 0;

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private InitBusiness() {
    }

    public static void start(Context context) {
        initImsdk(context,false);
    }
    public static void start(Context context,boolean isTIBU) {
        initImsdk(context,isTIBU);
    }

    /**
     * 检查IMSDK状态（如果未初始化则调用初始化函数初始化SDK，如果已初始化但应用ID不同则重新初始化）
     */
    public static void checkIMStatus(boolean isTIBU) {
        // Uses the application Context from Utils.getApp, since this method takes no Context of
        // its own.
        if (!TIMManager.getInstance().isInited()) {//未初始化
            if (isTIBU){
                InitBusiness.start(Utils.getApp(),true);
            }else {
                InitBusiness.start(Utils.getApp());
            }
        } else { //如果已初始化
            // When the recorded appId differs from Constant.SDK_APPID, the SDK is uninitialised
            // before start runs again, so this path does not call init on a manager that is
            // already initialised.
            if (appId != Constant.SDK_APPID) {//但是初始化路线不同
                TIMManager.getInstance().unInit();//反初始化
                InitBusiness.start(Utils.getApp());//重新初始化
            }
        }
    }

    /**
     * 初始化IMSDK
     *
     * @param context context
     */
    private static void initImsdk(Context context,boolean isTIBU) {

        int sdkId = Constant.SDK_APPID;

        appId = sdkId;

        // Printing is disabled and the log listener discards every message it receives.
        TIMSdkConfig config = new TIMSdkConfig(appId)
                .enableLogPrint(false)
                .setLogListener(new TIMLogListener() {
                    @Override
                    public void log(int level, String tag, String msg) {

                    }
                })
                .setLogLevel(0);

        if (!TIMManager.getInstance().init(context, config)) {
            // The SDK did not start (its native part is missing): no user config, chat stays off.
            Log.e(TAG, "initIMsdk failed");
            return;
        }
        Log.d(TAG, "initIMsdk");
        // 设置用户配置
        TIMUserConfig userConfig = new TIMUserConfig()
                // 设置用户状态变更事件监听器
                .setUserStatusListener(new TIMUserStatusListener() {
                    // Forced offline and signature expiry end in the same chatOffline call, and
                    // only when the top Activity implements OnChatFragmentListener. Otherwise the
                    // event is only logged.
                    @Override
                    public void onForceOffline() {
                        Log.i(TAG, "onForceOffline");
                        Activity currentActivity = ActivityUtils.getTopActivity();
                        if (currentActivity instanceof OnChatFragmentListener) {
                            ((OnChatFragmentListener) currentActivity).chatOffline();
                        }

                    }

                    @Override
                    public void onUserSigExpired() {
                        Log.i(TAG, "onUserSigExpired");
                        Activity currentActivity = ActivityUtils.getTopActivity();
                        if (currentActivity instanceof OnChatFragmentListener) {
                            ((OnChatFragmentListener) currentActivity).chatOffline();
                        }
                    }
                })
                // 设置连接状态事件监听器
                .setConnectionListener(new TIMConnListener() {
                    // Connection events are only logged; the code and desc of a disconnect are not
                    // kept.
                    @Override
                    public void onConnected() {
                        Log.i(TAG, "onConnected");
                    }

                    @Override
                    public void onDisconnected(int code, String desc) {
                        Log.i(TAG, "onDisconnected");
                    }

                    @Override
                    public void onWifiNeedAuth(String name) {
                        Log.i(TAG, "onWifiNeedAuth");
                    }
                })
                .setGroupEventListener(new TIMGroupEventListener() {
                    @Override
                    public void onGroupTipsEvent(TIMGroupTipsElem elem) {
                        // Group tips reach only the top Activity, and only if it implements
                        // OnGroupEventListener. While another screen is on top, the tip is only
                        // logged.
                        Log.i(TAG, "onGroupTipsEvent, type: " + elem.getTipsType());
                        Activity currentActivity = ActivityUtils.getTopActivity();
                        if (currentActivity instanceof OnGroupEventListener) {
                            ((OnGroupEventListener) currentActivity).onGroupTipsEvent(elem);
                        }

                    }
                })
                .setRefreshListener(new TIMRefreshListener() {
                    @Override
                    public void onRefresh() {
                        Log.i(TAG, "onRefresh");
                    }

                    @Override
                    public void onRefreshConversation(List<TIMConversation> conversations) {
                        // Refresh callbacks only log, here with the number of conversations.
                        Log.i(TAG, "onRefreshConversation, conversation size: " + conversations.size());
                    }
                })
                // 关闭消息已读回执
                .enableReadReceipt(false);

        //禁用本地存储
        userConfig.disableStorage();
        // disableStorage is applied before the config is handed to TIMManager, so the manager
        // receives it with local storage already off.
        TIMManager.getInstance().setUserConfig(userConfig);
    }


}
