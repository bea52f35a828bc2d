/*
 * Holds one lecture's playback data as plain mutable fields: video and audio string lists, clarity
 * options, flags and URLs for title and tail clips, progress times, a handout URL and three
 * subtitle slots. Every accessor just reads or writes its own field, with no validation, copying
 * or derived values, so what goes in comes back out unchanged. The nested VideoBean and AudioBean
 * group string lists under fixed keys.
 */
package com.allenex.lib.live_module.bean;

import java.util.List;

public class PlayerInfoBean {

    private VideoBean video;
    private AudioBean audio;
    private String lectureId;
    /**
     * Stores the list reference that was handed in, so a caller that changes that list afterwards
     * also changes what this bean returns.
     */
    private List<String> clarity;
    /**
     * As an int this defaults to 0 when never set, and nothing here ties it to the size of
     * clarity, so callers must range-check it before indexing.
     */
    private int clarityIndex;
    private String encryption;
    /**
     * Both flags start false and are independent of videoTitleUrl and videoTailUrl, so a URL can
     * be set while its flag stays false and readers should check both.
     */
    private boolean hasTitleVideo = false;
    private boolean hasTailVideo = false;
    private String videoTitleUrl;
    private String videoTailUrl;
    /**
     * Play times are kept as unparsed strings, and any conversion to numbers is left to the code
     * that reads them.
     */
    private String lastPlayTime;
    private String totalTime;
    private String videoId;
    private String handoutUrl;
    /**
     * These are three separate subtitle slots, and each stays null until its own setter runs.
     */
    private SubtitleBean mainSubtitle;
    private SubtitleBean titleSubtitle;
    private SubtitleBean tailSubtitle;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public VideoBean getVideo() {
        return video;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

    public AudioBean getAudio() {
        return audio;
    }

    public void setAudio(AudioBean audio) {
        this.audio = audio;
    }

    public String getLectureId() {
        return lectureId;
    }

    public void setLectureId(String lectureId) {
        this.lectureId = lectureId;
    }

    public List<String> getClarity() {
        return clarity;
    }

    public void setClarity(List<String> clarity) {
        this.clarity = clarity;
    }

    public int getClarityIndex() {
        return clarityIndex;
    }

    public void setClarityIndex(int clarityIndex) {
        this.clarityIndex = clarityIndex;
    }

    public String getEncryption() {
        return encryption;
    }

    public void setEncryption(String encryption) {
        this.encryption = encryption;
    }

    public void setHasTitleVideo(boolean hasTitleVideo) {
        this.hasTitleVideo = hasTitleVideo;
    }

    public void setHasTailVideo(boolean hasTailVideo) {
        this.hasTailVideo = hasTailVideo;
    }

    public void setVideoTitleUrl(String videoTitleUrl) {
        this.videoTitleUrl = videoTitleUrl;
    }

    public void setVideoTailUrl(String videoTailUrl) {
        this.videoTailUrl = videoTailUrl;
    }

    /**
     * Boolean getters put the is prefix on the full field name, giving isHasTitleVideo rather than
     * hasTitleVideo.
     */
    public boolean isHasTitleVideo() {
        return hasTitleVideo;
    }

    public boolean isHasTailVideo() {
        return hasTailVideo;
    }

    public String getVideoTitleUrl() {
        return videoTitleUrl;
    }

    public String getVideoTailUrl() {
        return videoTailUrl;
    }

    public String getLastPlayTime() {
        return lastPlayTime;
    }

    public void setLastPlayTime(String lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getHandoutUrl() {
        return handoutUrl;
    }

    public void setHandoutUrl(String handoutUrl) {
        this.handoutUrl = handoutUrl;
    }

    public SubtitleBean getMainSubtitle() {
        return mainSubtitle;
    }

    public void setMainSubtitle(SubtitleBean mainSubtitle) {
        this.mainSubtitle = mainSubtitle;
    }

    public SubtitleBean getTitleSubtitle() {
        return titleSubtitle;
    }

    public void setTitleSubtitle(SubtitleBean titleSubtitle) {
        this.titleSubtitle = titleSubtitle;
    }

    public SubtitleBean getTailSubtitle() {
        return tailSubtitle;
    }

    public void setTailSubtitle(SubtitleBean tailSubtitle) {
        this.tailSubtitle = tailSubtitle;
    }

    /**
     * Groups three string lists under the keys cif, sd and hd, and each list is null until it is
     * set.
     */
    public static class VideoBean {
        private List<String> cif;
        private List<String> sd;
        private List<String> hd;

        public List<String> getCif() {
            return cif;
        }

        public void setCif(List<String> cif) {
            this.cif = cif;
        }

        public List<String> getSd() {
            return sd;
        }

        public void setSd(List<String> sd) {
            this.sd = sd;
        }

        public List<String> getHd() {
            return hd;
        }

        public void setHd(List<String> hd) {
            this.hd = hd;
        }
    }

    /**
     * Holds only a cif list, unlike VideoBean, which holds three.
     */
    public static class AudioBean {
        private List<String> cif;

        public List<String> getCif() {
            return cif;
        }

        public void setCif(List<String> cif) {
            this.cif = cif;
        }
    }
}
