package com.example.im_mudule.business;

import android.util.Log;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

/**
 * Logs the live room's user in and out of the IM service. When the IM SDK cannot run (its native
 * part is missing), the callback gets an error instead of the call throwing.
 */
public class LoginBusiness {

    private static final String TAG = "LoginBusiness";
    /**
     * The IM SDK's code for "not initialized" (ERR_SDK_NOT_INITIALIZED).
     */
    public static final int ERR_SDK_UNAVAILABLE = 6013;

    private LoginBusiness() {
    }

    /**
     * Logs in with the user sig the live server issued for this user id.
     */
    public static void loginIm(String userId, String userSig, TIMCallBack callBack) {
        try {
            TIMManager.getInstance().login(userId, userSig, callBack);
        } catch (Throwable t) {
            Log.e(TAG, "login failed: " + t);
            if (callBack != null) {
                callBack.onError(ERR_SDK_UNAVAILABLE, String.valueOf(t.getMessage()));
            }
        }
    }

    /**
     * Logs out; callBack may be null.
     */
    public static void logout(TIMCallBack callBack) {
        TIMCallBack cb = callBack != null ? callBack : new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.i(TAG, "logout error " + code + " " + desc);
            }

            @Override
            public void onSuccess() {
                Log.i(TAG, "logout");
            }
        };
        try {
            TIMManager.getInstance().logout(cb);
        } catch (Throwable t) {
            Log.e(TAG, "logout failed: " + t);
            if (callBack != null) {
                callBack.onError(ERR_SDK_UNAVAILABLE, String.valueOf(t.getMessage()));
            }
        }
    }
}
