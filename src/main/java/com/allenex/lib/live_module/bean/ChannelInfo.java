/*
 * Data bean for one live channel: the state and times of the class, its name, description and
 * default clarity, and nested beans for the websocket, the teacher, the chat group and the video
 * streams. It has only plain getters and setters with no checks. A field that is never set keeps
 * the Java default: 0 for numbers and null for strings, lists and nested beans.
 */
package com.allenex.lib.live_module.bean;

import java.util.List;

/**
 * A live channel as the live service describes it.
 */
public class ChannelInfo {

    /**
     * -1 deleted, 0 not started, 1 live, 2 resting, 3 over, 4 replay available, 5 replay offline.
     */
    private int status;
    /**
     * Start and end of the class, in seconds since the epoch.
     */
    private long startTime;
    /**
     * Same unit as startTime, so endTime - startTime is the length in seconds; for example
     * 1700000000 to 1700003600 gives 3600 s, one hour.
     */
    private long endTime;
    private String channelName;
    private String description;
    /**
     * Default clarity of the video: "cif", "sd" or "hd".
     */
    private String defaultDefinitions;
    /**
     * Any of these nested beans is null when it was never set.
     */
    private SocketInfoBean socketInfo;
    private TeacherInfoBean teacherInfo;
    private ChatRoomInfoBean chatRoomInfo;
    private VideoInfoBean videoInfo;

    /**
     * Because 0 is also the default of an int, a status that was never set reads as "not started".
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * In seconds, so multiply by 1000 for Java APIs that take milliseconds, such as new
     * Date(long).
     */
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Uses the same cif/sd/hd codes as the videoScheme of PlayInfoBean.
     */
    public String getDefaultDefinitions() {
        return defaultDefinitions;
    }

    public void setDefaultDefinitions(String defaultDefinitions) {
        this.defaultDefinitions = defaultDefinitions;
    }

    /**
     * Null when the channel came without socket information, so check it before reading socketUrl.
     */
    public SocketInfoBean getSocketInfo() {
        return socketInfo;
    }

    public void setSocketInfo(SocketInfoBean socketInfo) {
        this.socketInfo = socketInfo;
    }

    public TeacherInfoBean getTeacherInfo() {
        return teacherInfo;
    }

    public void setTeacherInfo(TeacherInfoBean teacherInfo) {
        this.teacherInfo = teacherInfo;
    }

    public ChatRoomInfoBean getChatRoomInfo() {
        return chatRoomInfo;
    }

    public void setChatRoomInfo(ChatRoomInfoBean chatRoomInfo) {
        this.chatRoomInfo = chatRoomInfo;
    }

    public VideoInfoBean getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoInfoBean videoInfo) {
        this.videoInfo = videoInfo;
    }

    /**
     * Where the channel's class-state websocket is.
     */
    public static class SocketInfoBean {
        private String socketUrl;

        public String getSocketUrl() {
            return socketUrl;
        }

        public void setSocketUrl(String socketUrl) {
            this.socketUrl = socketUrl;
        }
    }

    /**
     * The channel's teacher: id, display name and icon, all kept as strings.
     */
    public static class TeacherInfoBean {
        private String teacherId;
        private String teacherName;
        private String teacherIcon;

        public String getTeacherId() {
            return teacherId;
        }

        public void setTeacherId(String teacherId) {
            this.teacherId = teacherId;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getTeacherIcon() {
            return teacherIcon;
        }

        public void setTeacherIcon(String teacherIcon) {
            this.teacherIcon = teacherIcon;
        }
    }

    /**
     * The IM group of the channel's chat.
     */
    public static class ChatRoomInfoBean {
        private String chatRoomId;

        public String getChatRoomId() {
            return chatRoomId;
        }

        public void setChatRoomId(String chatRoomId) {
            this.chatRoomId = chatRoomId;
        }
    }

    /**
     * Holds the channel's list of streams.
     */
    public static class VideoInfoBean {
        /**
         * One entry per stream; kept mutable, the presenter reorders it and takes the audio out.
         */
        private List<PlayInfoBean> playInfo;

        /**
         * Returns the list itself, not a copy, so reordering or removing entries through it
         * changes this bean.
         */
        public List<PlayInfoBean> getPlayInfo() {
            return playInfo;
        }

        /**
         * Keeps the caller's list, so later changes the caller makes to that list show up here.
         */
        public void setPlayInfo(List<PlayInfoBean> playInfo) {
            this.playInfo = playInfo;
        }

        /**
         * One stream: its scheme ("audio", "cif", "sd", "hd"), the main and backup URLs and the
         * label shown in the clarity list (starting with 流畅, 标清 or 高清).
         */
        public static class PlayInfoBean {
            private String videoScheme;
            private String playUrl;
            /**
             * The backup address for the same stream as playUrl.
             */
            private String playUrlBk;
            private String scheme;

            public String getVideoScheme() {
                return videoScheme;
            }

            public void setVideoScheme(String videoScheme) {
                this.videoScheme = videoScheme;
            }

            public String getPlayUrl() {
                return playUrl;
            }

            public void setPlayUrl(String playUrl) {
                this.playUrl = playUrl;
            }

            public String getPlayUrlBk() {
                return playUrlBk;
            }

            public void setPlayUrlBk(String playUrlBk) {
                this.playUrlBk = playUrlBk;
            }

            /**
             * The clarity label shown in the list, as opposed to the stream code in videoScheme.
             */
            public String getScheme() {
                return scheme;
            }

            public void setScheme(String scheme) {
                this.scheme = scheme;
            }
        }
    }
}
