package com.allenex.lib.live_module.ui;

import com.example.im_mudule.model.LiveUserNew;

import java.util.List;

/**
 * Implemented by the live room screen for its chat (LiveChatFragment, LiveGiftLayout). It
 * extends the IM module's listener, so the IM service's "forced offline" reaches the live room
 * (chatOffline) when it is on top.
 */
public interface OnChatFragmentListener extends com.example.im_mudule.ui.OnChatFragmentListener {

    /**
     * The chat is shown: load the chat room's info and log in to the IM.
     */
    void initChatInfo();

    /**
     * A user without an account tapped the input: log in first.
     */
    void gotoLogin();

    /**
     * This user was muted (true) or allowed to speak again (false).
     */
    void isGag(boolean isGag);

    void onKeyboardShow(boolean isShow);

    /**
     * The member count as text, newly arrived members (may be null) and the teacher's fan count.
     */
    void setMemberNums(String memberNum, List<LiveUserNew> userNews, long teacherFansNum);

    /**
     * Retry the IM step that failed: 40 user sig, 41 login, 42 joining the group.
     */
    void imRetry(int flag);

    void showUserInfo(String clickUserId, String role);

    void onAddOne();

    String teacherIcon();
}
