/*
 * Wraps a member profile for the member card. The outer object holds only the profile, which stays
 * null when none was set, so callers need to check getProfile before reading from it.
 */
package com.allenex.lib.live_module.bean;

/**
 * A room member's card (LiveFocusView): the member's profile with follow and fan counts and how
 * this user relates to them.
 */
public class MergeUserInfo {

    private ProfileBean profile;

    public ProfileBean getProfile() {
        return profile;
    }

    public void setProfile(ProfileBean profile) {
        this.profile = profile;
    }

    public static class ProfileBean {
        private String liveUserId;
        private String userName;
        private String userImg;
        /**
         * The counts are long so large numbers do not overflow, and a count that was never set
         * reads as 0.
         */
        private long followCount;
        private long fansCount;
        private long virtualMoney;
        /**
         * 0 none, 1 this user follows them, 2 they follow this user, 3 both.
         */
        private int relation;

        public String getLiveUserId() {
            return liveUserId;
        }

        public void setLiveUserId(String liveUserId) {
            this.liveUserId = liveUserId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserImg() {
            return userImg;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public long getFollowCount() {
            return followCount;
        }

        public void setFollowCount(long followCount) {
            this.followCount = followCount;
        }

        public long getFansCount() {
            return fansCount;
        }

        public void setFansCount(long fansCount) {
            this.fansCount = fansCount;
        }

        public long getVirtualMoney() {
            return virtualMoney;
        }

        public void setVirtualMoney(long virtualMoney) {
            this.virtualMoney = virtualMoney;
        }

        /**
         * The values work as two bits: bit 1 means this user follows the member and bit 2 means
         * the member follows this user, so relation & 1 tells whether this user follows them, e.g.
         * 3 & 1 = 1 and 2 & 1 = 0.
         */
        public int getRelation() {
            return relation;
        }

        public void setRelation(int relation) {
            this.relation = relation;
        }
    }
}
