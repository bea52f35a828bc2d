package com.example.im_mudule.ui;

/**
 * Implemented by the screen that holds the chat: the IM service calls it on the screen on top when
 * this account was logged in elsewhere or its user sig expired.
 */
public interface OnChatFragmentListener {

    /**
     * The IM connection of this user was taken away; the screen leaves the chat.
     */
    void chatOffline();
}
