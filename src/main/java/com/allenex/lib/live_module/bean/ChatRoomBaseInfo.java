package com.allenex.lib.live_module.bean;

import java.util.List;

/**
 * The chat room of a channel: member count, managers, whether everybody is muted and this user's
 * own mute state.
 */
public class ChatRoomBaseInfo {

    private int memberNum;
    private List<AdminListBean> adminList;
    /**
     * "On" when the whole room is muted.
     */
    private String shutUpAllMember;
    private UserInfoBean userInfo;

    public int getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(int memberNum) {
        this.memberNum = memberNum;
    }

    public List<AdminListBean> getAdminList() {
        return adminList;
    }

    public void setAdminList(List<AdminListBean> adminList) {
        this.adminList = adminList;
    }

    public String getShutUpAllMember() {
        return shutUpAllMember;
    }

    public void setShutUpAllMember(String shutUpAllMember) {
        this.shutUpAllMember = shutUpAllMember;
    }

    /**
     * Never null (an empty user info when the service sent none).
     */
    public UserInfoBean getUserInfo() {
        return userInfo == null ? new UserInfoBean() : userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * A manager of the room: 1 assistant, 2 teacher.
     */
    public static class AdminListBean {
        private String userId;
        private int role;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }
    }

    public static class UserInfoBean {
        /**
         * "1" or "On" when this user is muted.
         */
        private String gagStatus;

        public String getGagStatus() {
            return gagStatus;
        }

        public void setGagStatus(String gagStatus) {
            this.gagStatus = gagStatus;
        }
    }
}
