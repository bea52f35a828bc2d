package com.allenex.lib.live_module.livesocket;

/**
 * {"Type":"ClassRest"}: The class is resting: playback pauses and the resting view shows.
 */
public class ClassRestMessage extends LiveMessage {

    public static final String TYPE = "ClassRest";

    @Override
    public void handleMessage(ILiveManager manager) {
        manager.classRest(this);
    }
}
