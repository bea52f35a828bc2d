/* Stand-in for the gift combo library com.zhangyf.gift (not served): what RewardLayout needs to
 * know about a gift bean. The project's BaseGiftBean implements it. */
package com.zhangyf.gift.bean;

public interface GiftIdentify {

    int getTheGiftId();

    int getTheUserId();

    int getTheSendGiftSize();

    /** How long (ms) the gift stays on screen after it is shown or last combined. */
    long getTheGiftStay();
}
