/*
 * Holds a showLiveNotice socket message as the JSON parser fills it through its setters, with the
 * text and display time nested under data.common. It is passed to the manager only when those
 * nested parts are present.
 */
package com.allenex.lib.live_module.livesocket;

/**
 * {"type":"showLiveNotice","data":{"common":{"postMsg":"text","postTimeout":ms}}}: a notice shown
 * over the chat for PostTimeout milliseconds.
 */
public class LiveNoticeMessage extends LiveMessage {

    public static final String TYPE = "showLiveNotice";

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public void handleMessage(ILiveManager manager) {
        // A frame missing data or common is dropped, so showLiveNotice only receives messages
        // whose getData().getCommon() is not null.
        if (data != null && data.getCommon() != null) {
            manager.showLiveNotice(this);
        }
    }

    public static class DataBean {
        private CommonBean common;

        public CommonBean getCommon() {
            return common;
        }

        public void setCommon(CommonBean common) {
            this.common = common;
        }
    }

    public static class CommonBean {
        private String postMsg;
        /**
         * A primitive int, so a message without postTimeout leaves it at 0.
         */
        private int postTimeout;

        public String getPostMsg() {
            return postMsg;
        }

        public void setPostMsg(String postMsg) {
            this.postMsg = postMsg;
        }

        /**
         * How long the notice stays, in milliseconds.
         */
        public int getPostTimeout() {
            return postTimeout;
        }

        public void setPostTimeout(int postTimeout) {
            this.postTimeout = postTimeout;
        }
    }
}
