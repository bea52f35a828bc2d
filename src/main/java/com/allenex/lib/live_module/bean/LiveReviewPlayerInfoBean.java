package com.allenex.lib.live_module.bean;

import java.util.List;

/**
 * The replay of a finished channel: its video in each scheme (clarity) and speed, each with one
 * or more URLs, and the scheme and speed to play by default.
 */
public class LiveReviewPlayerInfoBean {

    private String defaultVideoScheme;
    private String defaultVideoSpeed;
    private List<VideoUrlInfoBean> videoUrlInfo;

    public String getDefaultVideoScheme() {
        return defaultVideoScheme;
    }

    public void setDefaultVideoScheme(String defaultVideoScheme) {
        this.defaultVideoScheme = defaultVideoScheme;
    }

    public String getDefaultVideoSpeed() {
        return defaultVideoSpeed;
    }

    public void setDefaultVideoSpeed(String defaultVideoSpeed) {
        this.defaultVideoSpeed = defaultVideoSpeed;
    }

    public List<VideoUrlInfoBean> getVideoUrlInfo() {
        return videoUrlInfo;
    }

    public void setVideoUrlInfo(List<VideoUrlInfoBean> videoUrlInfo) {
        this.videoUrlInfo = videoUrlInfo;
    }

    public static class VideoUrlInfoBean {
        private String scheme;
        private String speed;
        /**
         * HLS playlist URLs, the first one preferred.
         */
        private List<String> url;

        public String getScheme() {
            return scheme;
        }

        public void setScheme(String scheme) {
            this.scheme = scheme;
        }

        public String getSpeed() {
            return speed;
        }

        public void setSpeed(String speed) {
            this.speed = speed;
        }

        public List<String> getUrl() {
            return url;
        }

        public void setUrl(List<String> url) {
            this.url = url;
        }
    }
}
