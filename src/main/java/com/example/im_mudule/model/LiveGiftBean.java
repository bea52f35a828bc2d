/*
 * Holds one gift event (sender, receiver, gift ID and count) and exposes it through BaseGiftBean's
 * getters. The four overriding setters are empty, so those getters read only the fields set
 * through this class's own setters.
 */
package com.example.im_mudule.model;

public class LiveGiftBean extends BaseGiftBean {

    private String ToUserId;
    private String ToUserName;
    private String ToUserImg;
    private String FromUserId;
    private String FromUserName;
    private String FromUserImg;
    private int GiftId;
    /**
     * Stored as text. getTheSendGiftSize parses it, so a null or non-numeric count throws
     * NumberFormatException there.
     */
    private String Count;

    public String getToUserImg() {
        return ToUserImg;
    }

    public void setToUserImg(String toUserImg) {
        ToUserImg = toUserImg;
    }

    public String getFromUserId() {
        return FromUserId;
    }

    public void setFromUserId(String fromUserId) {
        FromUserId = fromUserId;
    }

    public String getFromUserName() {
        return FromUserName;
    }

    public void setFromUserName(String fromUserName) {
        FromUserName = fromUserName;
    }

    public String getFromUserImg() {
        return FromUserImg;
    }

    public void setFromUserImg(String fromUserImg) {
        FromUserImg = fromUserImg;
    }

    public int getGiftId() {
        return GiftId;
    }

    public void setGiftId(int giftId) {
        GiftId = giftId;
    }

    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }

    public String getToUserId() {
        return ToUserId;
    }

    public void setToUserId(String toUserId) {
        ToUserId = toUserId;
    }

    public String getToUserName() {
        return ToUserName;
    }

    public void setToUserName(String toUserName) {
        ToUserName = toUserName;
    }

    @Override
    public int getTheGiftId() {
        return GiftId;
    }

    @Override
    public void setTheGiftId(int gid) {

    }

    /**
     * Reduces the sender ID string to its hashCode, so two different IDs can give the same int,
     * and a null sender ID throws.
     */
    @Override
    public int getTheUserId() {
        return FromUserId.hashCode();
    }

    @Override
    public void setTheUserId(int uid) {

    }

    @Override
    public int getTheSendGiftSize() {
        return Integer.parseInt(Count);
    }

    @Override
    public void setTheSendGiftSize(int size) {

    }

    /**
     * The same 2000 is returned for every gift, and setTheGiftStay does not change it.
     */
    @Override
    public long getTheGiftStay() {
        return 2000;
    }

    @Override
    public void setTheGiftStay(long size) {

    }
}
