package com.allenex.lib.live_module.livesocket;

/**
 * {"type":"LiveBegin"}: the channel went live: the stream plays.
 */
public class LiveBeginMessage extends LiveMessage {

    public static final String TYPE = "LiveBegin";

    @Override
    public void handleMessage(ILiveManager manager) {
        manager.LiveBegin(this);
    }
}
