package com.allenex.app.dongaogxpx.bean;

import java.io.Serializable;

/**
 * Number of unread push messages of the user in the organisation (msgpush countUnread). Any value
 * above 0 lights the red dot on the home page's bell.
 */
public class CountUnreadBean implements Serializable {

    private int unreadNum;

    public int getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }
}
