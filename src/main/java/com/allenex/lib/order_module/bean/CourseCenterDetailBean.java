package com.allenex.lib.order_module.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One good in detail (partnerperiodgoods/listPartnerPeriodGoodsDetailApp): what the course list
 * shows plus the people it is meant for, the description (goodInfo, HTML) and its lessons. The
 * lesson list is also handed as fastjson text to the play module's free preview, which reads
 * cwId, courseName and teacherName.
 */
public class CourseCenterDetailBean implements Serializable {

    /**
     * 1 = the user has bought this good already.
     */
    private int isBuy;
    private String commodityCategoryId;
    private String goodsPrice;
    private String goodId;
    private String goodName;
    private String forPeople;
    /**
     * Teachers' picture URLs joined with commas.
     */
    private String teacherImg;
    private String studyNum;
    /**
     * The course description as HTML.
     */
    private String goodInfo;
    private List<PartnerPeriodGoodsDetailList> partnerPeriodGoodsDetailList;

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

    public String getForPeople() {
        return forPeople;
    }

    public void setForPeople(String forPeople) {
        this.forPeople = forPeople;
    }

    public String getTeacherImg() {
        return teacherImg;
    }

    public void setTeacherImg(String teacherImg) {
        this.teacherImg = teacherImg;
    }

    public String getStudyNum() {
        return studyNum;
    }

    public void setStudyNum(String studyNum) {
        this.studyNum = studyNum;
    }

    public String getGoodInfo() {
        return goodInfo;
    }

    public void setGoodInfo(String goodInfo) {
        this.goodInfo = goodInfo;
    }

    public List<PartnerPeriodGoodsDetailList> getPartnerPeriodGoodsDetailList() {
        return partnerPeriodGoodsDetailList;
    }

    public void setPartnerPeriodGoodsDetailList(List<PartnerPeriodGoodsDetailList> partnerPeriodGoodsDetailList) {
        this.partnerPeriodGoodsDetailList = partnerPeriodGoodsDetailList;
    }

    /**
     * One lesson of the good: showHours is the credit hours as text; cwId is the courseware that
     * can be previewed, empty when the lesson has no preview.
     */
    public static class PartnerPeriodGoodsDetailList implements Serializable {

        private String courseName;
        private String teacherName;
        private String showHours;
        private String cwId;

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getShowHours() {
            return showHours;
        }

        public void setShowHours(String showHours) {
            this.showHours = showHours;
        }

        public String getCwId() {
            return cwId;
        }

        public void setCwId(String cwId) {
            this.cwId = cwId;
        }
    }
}
