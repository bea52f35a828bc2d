package com.example.im_mudule.ui;

import com.tencent.imsdk.TIMGroupTipsElem;

/**
 * Implemented by a screen on top that wants the group's tips (members joining or leaving, group
 * or member info changed).
 */
public interface OnGroupEventListener {

    void onGroupTipsEvent(TIMGroupTipsElem elem);
}
