/*
 * Built on the device and then turned into JSON, with the outer object carrying the buyer and
 * category and each GoodsBean one goodsId with its goodsPrice. No annotation renames any field, so
 * the JSON keys are the field names, and renaming a field changes what the server receives.
 */
package com.allenex.lib.order_module.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An order to place (payBank/buy, sent as the JSON text of field "code"): who buys, the commodity
 * category and the goods with their prices.
 */
public class OrderRequestBean implements Serializable {

    private String userId;
    private String commodityCategoryId;
    /**
     * A JSON array keeps list order, so the goods go out in the order they were added to this
     * list.
     */
    private List<GoodsBean> goods;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCommodityCategoryId() {
        return commodityCategoryId;
    }

    public void setCommodityCategoryId(String commodityCategoryId) {
        this.commodityCategoryId = commodityCategoryId;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    public static class GoodsBean implements Serializable {

        /**
         * Sent as exactly the text it holds, e.g. "120.00"; nothing here rounds or checks it.
         */
        private String goodsPrice;
        private String goodsId;

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }
    }
}
