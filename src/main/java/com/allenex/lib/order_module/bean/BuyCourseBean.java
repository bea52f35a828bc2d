package com.allenex.lib.order_module.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Goods on sale to the partner, grouped by study year (partnerperiodgoods/listPartnerPeriodGoodsApp).
 * Asked without a year the server sends every year it sells, newest first; asked with a year it
 * sends that year's group only.
 */
public class BuyCourseBean implements Serializable {

    private List<GoodsList> goodsList;

    public List<GoodsList> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsList> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * One study year ("2019", four digits) and the goods on sale for it.
     */
    public static class GoodsList implements Serializable {

        private String year;
        private List<GoodList> goodList;

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public List<GoodList> getGoodList() {
            return goodList;
        }

        public void setGoodList(List<GoodList> goodList) {
            this.goodList = goodList;
        }

        /**
         * One good: isBuy 1 = the user has bought it already. goodsPrice is a decimal number as
         * text ("120.00"), teacherImg the teachers' picture URLs joined with commas.
         */
        public static class GoodList implements Serializable {

            private int isBuy;
            private String commodityCategoryId;
            private String goodsPrice;
            private String goodId;
            private String goodName;
            private String courseCredit;
            private String studyNum;
            private String teacherImg;

            public int getIsBuy() {
                return isBuy;
            }

            public void setIsBuy(int isBuy) {
                this.isBuy = isBuy;
            }

            public String getCommodityCategoryId() {
                return commodityCategoryId;
            }

            public void setCommodityCategoryId(String commodityCategoryId) {
                this.commodityCategoryId = commodityCategoryId;
            }

            public String getGoodsPrice() {
                return goodsPrice;
            }

            public void setGoodsPrice(String goodsPrice) {
                this.goodsPrice = goodsPrice;
            }

            public String getGoodId() {
                return goodId;
            }

            public void setGoodId(String goodId) {
                this.goodId = goodId;
            }

            public String getGoodName() {
                return goodName;
            }

            public void setGoodName(String goodName) {
                this.goodName = goodName;
            }

            public String getCourseCredit() {
                return courseCredit;
            }

            public void setCourseCredit(String courseCredit) {
                this.courseCredit = courseCredit;
            }

            public String getStudyNum() {
                return studyNum;
            }

            public void setStudyNum(String studyNum) {
                this.studyNum = studyNum;
            }

            public String getTeacherImg() {
                return teacherImg;
            }

            public void setTeacherImg(String teacherImg) {
                this.teacherImg = teacherImg;
            }
        }
    }
}
