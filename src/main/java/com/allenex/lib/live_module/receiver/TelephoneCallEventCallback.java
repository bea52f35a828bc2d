package com.allenex.lib.live_module.receiver;

/**
 * Phone call states TelephoneCallReceiver passes on.
 */
public interface TelephoneCallEventCallback {

    void receiveCallRinging();

    void receiveCallOffHook();

    void receiveCallHangup();
}
