package com.allenex.lib.live_module.livesocket;

/**
 * {"type":"classEnd"}: the class is over: playback stops and the over view shows.
 */
public class ClassEndMessage extends LiveMessage {

    public static final String TYPE = "classEnd";

    @Override
    public void handleMessage(ILiveManager manager) {
        manager.classEnd(this);
    }
}
