package com.allenex.lib.live_module.bean;

/**
 * What a player asks its host screen: ids of what is playing (video, lecture, course, room, plan),
 * the host's settings for the player, and the host's reactions to back, low-light mode and a
 * retry. PlayerInfoCallbackAdapter answers each with nothing.
 */
public interface PlayerInfoCallback {

    String getVideoId();

    Long getLectureId();

    Long getCourseId();

    String getRoomId();

    String getPlanId();

    String getPlanUserExtendId();

    String getPlanType();

    /**
     * Back was pressed while the player is in its normal screen.
     */
    void backPress();

    void updateLowLightMode(Boolean is);

    void retryInitConfigOrIM();

    Boolean getMasterPlayerType();

    int getFrom();

    String getSubtitleDictionary();

    boolean getDisableFirstUseLearnRecord();

    String getCourseCorrectionsLectureId();
}
