package com.example.im_mudule.model;

import com.zhangyf.gift.bean.GiftIdentify;

/**
 * Base of the gift beans shown by the live room's gift combo layout (RewardLayout). Subclasses
 * say which gift and sender a bean stands for, how many it sends and how long it stays on screen.
 * The combo count shown so far is kept here. Beans are cloned before they are put on screen.
 */
public abstract class BaseGiftBean implements GiftIdentify, Cloneable {

    /**
     * Number shown on the gift item so far; set when the item is created and raised on each combo.
     */
    private int theGiftCount;

    @Override
    public abstract int getTheGiftId();

    public abstract void setTheGiftId(int gid);

    @Override
    public abstract int getTheUserId();

    public abstract void setTheUserId(int uid);

    @Override
    public abstract int getTheSendGiftSize();

    public abstract void setTheSendGiftSize(int size);

    @Override
    public abstract long getTheGiftStay();

    public abstract void setTheGiftStay(long stay);

    public int getTheGiftCount() {
        return theGiftCount;
    }

    public void setTheGiftCount(int count) {
        this.theGiftCount = count;
    }

    /**
     * Shallow copy, public so the layout's adapter can copy a bean before showing it.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
