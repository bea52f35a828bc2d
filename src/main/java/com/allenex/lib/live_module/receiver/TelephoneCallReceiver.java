/*
 * Relays phone call state broadcasts to one static callback: idle becomes hang-up, ringing becomes
 * ringing and off-hook becomes answered.
 */
package com.allenex.lib.live_module.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.allenex.lib.live_module.utils.ObjectUtils;

public class TelephoneCallReceiver extends BroadcastReceiver {
    /**
     * Static, so whichever receiver instance handles a broadcast reaches the callback set through
     * setCallEventCallback; setting it again replaces the previous one.
     */
    private static TelephoneCallEventCallback callEventCallback;

    public static void setCallEventCallback(TelephoneCallEventCallback callEventCallback) {
        TelephoneCallReceiver.callEventCallback = callEventCallback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Nothing happens until a callback is set. Any exception during dispatch is caught and
        // discarded, including one from a missing EXTRA_STATE that leaves state null, or one
        // thrown by the callback itself.
        try {
            // 根据通话状态回调不同的事件
            if (ObjectUtils.isNotEmpty(callEventCallback)) {
                String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    //挂断处理
                    callEventCallback.receiveCallHangup();
                } else if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    //等待接电话(呼叫状态)
                    callEventCallback.receiveCallRinging();
                } else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                    //接电话
                    callEventCallback.receiveCallOffHook();
                }
            }
        } catch (Exception e) {
        }

    }
}
