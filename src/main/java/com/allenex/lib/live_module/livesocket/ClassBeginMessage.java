package com.allenex.lib.live_module.livesocket;

/**
 * {"Type":"ClassBegin"}: The teacher started (or resumed) the class: the stream plays.
 */
public class ClassBeginMessage extends LiveMessage {

    public static final String TYPE = "ClassBegin";

    @Override
    public void handleMessage(ILiveManager manager) {
        manager.classBegin(this);
    }
}
