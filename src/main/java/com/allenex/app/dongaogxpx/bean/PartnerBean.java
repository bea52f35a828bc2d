/*
 * Maps the partner answer onto a three-level tree: provinces hold cities, and cities hold their
 * organisations. Each level is a static nested Serializable class with plain getters and setters,
 * so the whole tree, or any branch of it, can be written out as one object graph. Nothing here
 * sorts or filters. The order and the firstLetter values come exactly as received, and showOrder,
 * being a String, would have to be parsed before it could order anything numerically.
 */
package com.allenex.app.dongaogxpx.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Organisations (partners) that use the app, grouped by province and city
 * (appPartner/getAppPartnerByCategoryId). appShowName is the name shown in the app; loginComment
 * is the hint shown on the login screen of that organisation.
 */
public class PartnerBean implements Serializable {

    /**
     * This is the top of the tree; it stays null until a setter or the parser fills it, so readers
     * must expect a missing list.
     */
    private List<ProvinceListBean> provinceList;

    public List<ProvinceListBean> getProvinceList() {
        return provinceList;
    }

    public void setProvinceList(List<ProvinceListBean> provinceList) {
        this.provinceList = provinceList;
    }

    public static class ProvinceListBean implements Serializable {

        private String provinceName;
        private String provinceId;
        /**
         * The province's index letter as received. SortModel has these same four province fields
         * and adds its own pinyin sort key and letters value for the index bar.
         */
        private String firstLetter;
        private List<CitylistBean> citylist;

        public String getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public String getProvinceId() {
            return provinceId;
        }

        public void setProvinceId(String provinceId) {
            this.provinceId = provinceId;
        }

        public String getFirstLetter() {
            return firstLetter;
        }

        public void setFirstLetter(String firstLetter) {
            this.firstLetter = firstLetter;
        }

        public List<CitylistBean> getCitylist() {
            return citylist;
        }

        public void setCitylist(List<CitylistBean> citylist) {
            this.citylist = citylist;
        }

        /**
         * A city under a province. Its firstLetter is a separate value from the province's, and
         * its partner list holds the organisations of that city.
         */
        public static class CitylistBean implements Serializable {

            private String cityName;
            private String cityId;
            private String firstLetter;
            private List<PartnerListBean> partnerList;

            public String getCityName() {
                return cityName;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }

            public String getCityId() {
                return cityId;
            }

            public void setCityId(String cityId) {
                this.cityId = cityId;
            }

            public String getFirstLetter() {
                return firstLetter;
            }

            public void setFirstLetter(String firstLetter) {
                this.firstLetter = firstLetter;
            }

            public List<PartnerListBean> getPartnerList() {
                return partnerList;
            }

            public void setPartnerList(List<PartnerListBean> partnerList) {
                this.partnerList = partnerList;
            }

            /**
             * One organisation, with all four values held as Strings. Compared as text, showOrder
             * gives "10" before "9", because '1' sorts before '9'.
             */
            public static class PartnerListBean implements Serializable {

                private String appShowName;
                private String loginComment;
                private String partnerId;
                private String showOrder;

                public String getAppShowName() {
                    return appShowName;
                }

                public void setAppShowName(String appShowName) {
                    this.appShowName = appShowName;
                }

                public String getLoginComment() {
                    return loginComment;
                }

                public void setLoginComment(String loginComment) {
                    this.loginComment = loginComment;
                }

                public String getPartnerId() {
                    return partnerId;
                }

                public void setPartnerId(String partnerId) {
                    this.partnerId = partnerId;
                }

                public String getShowOrder() {
                    return showOrder;
                }

                public void setShowOrder(String showOrder) {
                    this.showOrder = showOrder;
                }
            }
        }
    }
}
