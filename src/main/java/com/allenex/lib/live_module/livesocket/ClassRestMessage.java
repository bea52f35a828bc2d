package com.allenex.lib.live_module.livesocket;

/**
 * {"type":"classRest"}: the class is resting: playback pauses and the resting view shows.
 */
public class ClassRestMessage extends LiveMessage {

    public static final String TYPE = "classRest";

    @Override
    public void handleMessage(ILiveManager manager) {
        manager.classRest(this);
    }
}
