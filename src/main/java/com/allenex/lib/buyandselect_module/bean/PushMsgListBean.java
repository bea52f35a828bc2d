/*
 * Holds one push-message list answer as a plain Serializable bean filled through its setters: the
 * outer object carries only the list, and each nested entry holds one message's id, title,
 * description, start time and read flag as text.
 */
package com.allenex.lib.buyandselect_module.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's push messages in the chosen organisation (msgpush getMsgs).
 */
public class PushMsgListBean implements Serializable {

    /**
     * This field has no default, so getMsgList returns null until setMsgList runs, and a caller
     * must check for null before iterating.
     */
    private List<MsgListBean> msgList;

    public List<MsgListBean> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<MsgListBean> msgList) {
        this.msgList = msgList;
    }

    /**
     * One message: isOpen "N" = not read yet, "Y" = read; startTime "yyyy-MM-dd HH:mm:ss" (the
     * list shows its first 19 characters).
     */
    public static class MsgListBean implements Serializable {

        /**
         * Every field is a String with no default, so a field missing from the answer stays null,
         * including startTime before its first 19 characters are taken.
         */
        private String id;
        private String title;
        private String description;
        private String startTime;
        private String isOpen;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getIsOpen() {
            return isOpen;
        }

        public void setIsOpen(String isOpen) {
            this.isOpen = isOpen;
        }
    }
}
