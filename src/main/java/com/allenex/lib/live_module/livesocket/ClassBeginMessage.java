package com.allenex.lib.live_module.livesocket;

/**
 * {"type":"classBegin"}: the teacher started (or resumed) the class: the stream plays.
 */
public class ClassBeginMessage extends LiveMessage {

    public static final String TYPE = "classBegin";

    @Override
    public void handleMessage(ILiveManager manager) {
        manager.classBegin(this);
    }
}
