package com.example.im_mudule.model;

/**
 * A member of the live room as the member list and the "entered" banner show it. Two members are
 * the same member when their user ids are equal.
 */
public class LiveUserNew {

    private String userId;
    private String nickName;
    private String avatar;
    /**
     * Badge of the entry banner: 1 newcomer, 2 regular, anything else the default style.
     */
    private int identity;

    public LiveUserNew() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LiveUserNew)) {
            return false;
        }
        LiveUserNew other = (LiveUserNew) o;
        return userId == null ? other.userId == null : userId.equals(other.userId);
    }

    @Override
    public int hashCode() {
        return userId == null ? 0 : userId.hashCode();
    }
}
