package com.allenex.lib.play_module.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Body of the answer to a listen-log upload that was not wholly taken (result code 2 or 3): the
 * videos whose logs were rejected, each with its course name.
 */
public class OfflineSyncFailBean implements Serializable {

    private List<ErrorParamsBean> errorParams;

    public List<ErrorParamsBean> getErrorParams() {
        return errorParams;
    }

    public void setErrorParams(List<ErrorParamsBean> errorParams) {
        this.errorParams = errorParams;
    }

    public static class ErrorParamsBean implements Serializable {

        private int videoID;
        private String courseName;

        public int getVideoID() {
            return videoID;
        }

        public void setVideoID(int videoID) {
            this.videoID = videoID;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }
    }
}
