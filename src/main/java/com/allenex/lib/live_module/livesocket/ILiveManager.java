package com.allenex.lib.live_module.livesocket;

/**
 * Receives the class-state messages of the live channel's socket (see MessageFactory).
 */
public interface ILiveManager {

    void classRest(ClassRestMessage message);

    void classBegin(ClassBeginMessage message);

    void classEnd(ClassEndMessage message);

    void LiveBegin(LiveBeginMessage message);

    void showLiveNotice(LiveNoticeMessage message);
}
