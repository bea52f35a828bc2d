/*
 * Holds the goods list of a live room and picks the goods to recommend: getDefault looks up
 * defaultGoodsId through getGoodById and falls back to the first entry of the list.
 */
package com.allenex.lib.live_module.bean;

import java.util.List;

/**
 * The goods offered in a live room ("边看边买") and which one is recommended by default.
 */
public class LiveGoodsListBean {

    private List<GoodsBean> goodsList;
    /**
     * Compared by value against each goods id; when it names no listed goods (for instance 0 when
     * it was never set), getDefault uses the first goods instead.
     */
    private int defaultGoodsId;

    public List<GoodsBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsBean> goodsList) {
        this.goodsList = goodsList;
    }

    public int getDefaultGoodsId() {
        return defaultGoodsId;
    }

    public void setDefaultGoodsId(int defaultGoodsId) {
        this.defaultGoodsId = defaultGoodsId;
    }

    /**
     * The goods with this id, or null.
     */
    public GoodsBean getGoodById(int goodsId) {
        // A list that was never set stays null; then no goods is found for any id.
        if (goodsList == null) {
            return null;
        }
        // Linear scan in list order; null entries are skipped, and with duplicate ids the earliest
        // matching entry wins.
        for (GoodsBean goods : goodsList) {
            if (goods != null && goods.getGoodsId() == goodsId) {
                return goods;
            }
        }
        return null;
    }

    /**
     * The recommended goods: the one named by defaultGoodsId, else the first; null without goods.
     */
    public GoodsBean getDefault() {
        GoodsBean goods = getGoodById(defaultGoodsId);
        // Fallback case, e.g. defaultGoodsId 7 with goods 3 and 5 listed: the lookup gives null
        // and the goods with id 3 is returned. The first entry may itself be null, and then null
        // is returned.
        if (goods == null && goodsList != null && !goodsList.isEmpty()) {
            goods = goodsList.get(0);
        }
        return goods;
    }

    public static class GoodsBean {
        private int goodsId;
        private String goodsImageUrl;
        private String goodsLinkUrl;

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsImageUrl() {
            return goodsImageUrl;
        }

        public void setGoodsImageUrl(String goodsImageUrl) {
            this.goodsImageUrl = goodsImageUrl;
        }

        public String getGoodsLinkUrl() {
            return goodsLinkUrl;
        }

        public void setGoodsLinkUrl(String goodsLinkUrl) {
            this.goodsLinkUrl = goodsLinkUrl;
        }
    }
}
