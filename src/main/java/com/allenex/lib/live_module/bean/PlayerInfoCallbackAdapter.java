/*
 * Implements PlayerInfoCallback with empty defaults, so a subclass overrides only the callbacks it
 * needs: object getters return null, getFrom returns 0, the boolean getter returns false and the
 * void methods do nothing.
 */
package com.allenex.lib.live_module.bean;

public class PlayerInfoCallbackAdapter implements PlayerInfoCallback {
    @Override
    public String getVideoId() {
        return null;
    }

    @Override
    public Long getLectureId() {
        return null;
    }

    @Override
    public Long getCourseId() {
        return null;
    }

    @Override
    public String getRoomId() {
        return null;
    }

    @Override
    public String getPlanId() {
        return null;
    }

    @Override
    public String getPlanUserExtendId() {
        return null;
    }

    @Override
    public String getPlanType() {
        return null;
    }

    @Override
    public void backPress() {

    }

    @Override
    public void updateLowLightMode(Boolean is) {

    }

    @Override
    public void retryInitConfigOrIM() {

    }

    @Override
    public Boolean getMasterPlayerType() {
        return null;
    }

    @Override
    public int getFrom() {
        return 0;
    }

    @Override
    public String getSubtitleDictionary() {
        return null;
    }

    @Override
    public boolean getDisableFirstUseLearnRecord() {
        return false;
    }

    /**
     * Unlike the other String getters, this returns an empty string rather than null, so callers
     * see a non-null value by default.
     */
    @Override
    public String getCourseCorrectionsLectureId() {
        return "";
    }
}
