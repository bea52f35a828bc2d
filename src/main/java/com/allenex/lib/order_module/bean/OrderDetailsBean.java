/*
 * Carries a pending bill as the server returns it: the bill id, then one GoodsListBean per good.
 * Nothing is totalled or converted here, so any sum is the caller's work over the per-good price
 * strings.
 */
package com.allenex.lib.order_module.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A bill waiting for payment (partnerperiodgoods/getOrderdetail): its goods, each with name and
 * price in the app (goodsAppPrice, a decimal number as text).
 */
public class OrderDetailsBean implements Serializable {

    private String payBillId;
    /**
     * Null until set, so check it before looping over the goods.
     */
    private List<GoodsListBean> goodsList;

    public String getPayBillId() {
        return payBillId;
    }

    public void setPayBillId(String payBillId) {
        this.payBillId = payBillId;
    }

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * One good on the bill. It has separate goodsPrice and goodsAppPrice fields, and nothing here
     * keeps them equal, so read goodsAppPrice where the price in the app is meant.
     */
    public static class GoodsListBean implements Serializable {

        private String goodsId;
        private String goodsName;
        private String goodsPrice;
        private String goodsAppPrice;

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public String getGoodsAppPrice() {
            return goodsAppPrice;
        }

        public void setGoodsAppPrice(String goodsAppPrice) {
            this.goodsAppPrice = goodsAppPrice;
        }
    }
}
