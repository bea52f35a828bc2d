/*
 * Holds a list of per-video study records, one UserStudyTimeDtosBean each, exposed through plain
 * getters and setters with no checks or derived values.
 */
package com.allenex.app.dongaogxpx.bean;

import java.util.List;

public class CEClassRecordBean {

    /**
     * Null until setUserStudyTimeDtos is called; the getter returns the stored list itself.
     */
    private List<UserStudyTimeDtosBean> userStudyTimeDtos;

    public List<UserStudyTimeDtosBean> getUserStudyTimeDtos() {
        return userStudyTimeDtos;
    }

    public void setUserStudyTimeDtos(List<UserStudyTimeDtosBean> userStudyTimeDtos) {
        this.userStudyTimeDtos = userStudyTimeDtos;
    }

    /**
     * One video's record: strings for cwCode, cwName, firstTime, lastTime and videoName, and ints
     * for effectiveStudyTime, lastPlayTime, studyTime, videoID and videoLen. Unset ints read as 0
     * and unset strings as null, so a stored 0 cannot be told apart from a missing value.
     */
    public static class UserStudyTimeDtosBean {
        private String cwCode;
        private String cwName;
        /**
         * effectiveStudyTime and studyTime are stored independently; nothing here ties one to the
         * other or to videoLen.
         */
        private int effectiveStudyTime;
        private String firstTime;
        private int lastPlayTime;
        private String lastTime;
        private int studyTime;
        private int videoID;
        private int videoLen;
        private String videoName;

        public String getCwCode() {
            return cwCode;
        }

        public void setCwCode(String cwCode) {
            this.cwCode = cwCode;
        }

        public String getCwName() {
            return cwName;
        }

        public void setCwName(String cwName) {
            this.cwName = cwName;
        }

        public int getEffectiveStudyTime() {
            return effectiveStudyTime;
        }

        public void setEffectiveStudyTime(int effectiveStudyTime) {
            this.effectiveStudyTime = effectiveStudyTime;
        }

        public String getFirstTime() {
            return firstTime;
        }

        public void setFirstTime(String firstTime) {
            this.firstTime = firstTime;
        }

        public int getLastPlayTime() {
            return lastPlayTime;
        }

        public void setLastPlayTime(int lastPlayTime) {
            this.lastPlayTime = lastPlayTime;
        }

        public String getLastTime() {
            return lastTime;
        }

        public void setLastTime(String lastTime) {
            this.lastTime = lastTime;
        }

        public int getStudyTime() {
            return studyTime;
        }

        public void setStudyTime(int studyTime) {
            this.studyTime = studyTime;
        }

        public int getVideoID() {
            return videoID;
        }

        public void setVideoID(int videoID) {
            this.videoID = videoID;
        }

        public int getVideoLen() {
            return videoLen;
        }

        public void setVideoLen(int videoLen) {
            this.videoLen = videoLen;
        }

        public String getVideoName() {
            return videoName;
        }

        public void setVideoName(String videoName) {
            this.videoName = videoName;
        }
    }
}
