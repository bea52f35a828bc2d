package com.allenex.lib.order_module.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's orders (appOrder/myOrder), unpaid and paid together; the two tabs of My orders
 * filter them. Bills whose id starts with "fp" are invoice postage bills.
 */
public class MyOrderBean implements Serializable {

    private List<OrderListBean> orderList;

    public MyOrderBean() {
    }

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderListBean> orderList) {
        this.orderList = orderList;
    }

    /**
     * One order. payStatus: 0 unpaid, 1 completed, 2 cancelled, 3 to be voided, 4 shipped and
     * waiting for receipt, 5 refunded (see utils.Const). payType: "1"-"14" (1 Alipay, 7 WeChat).
     * invoiceStatus: empty = no invoice asked for, "1"-"7" (see Const). isCanTicket "1" = an
     * invoice may be asked for; invoiceType "3" = electronic; toShowTicket "0" = the e-invoice
     * is not to be shown yet.
     */
    public static class OrderListBean implements Serializable {

        private String payStatus;
        private String payBillId;
        private String payType;
        private String createPaydate;
        private String invoiceStatus;
        private String isCanTicket;
        private String invoiceType;
        private String toShowTicket;
        private List<GoodsListBean> goodsList;

        public String getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(String payStatus) {
            this.payStatus = payStatus;
        }

        public String getPayBillId() {
            return payBillId;
        }

        public void setPayBillId(String payBillId) {
            this.payBillId = payBillId;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getCreatePaydate() {
            return createPaydate;
        }

        public void setCreatePaydate(String createPaydate) {
            this.createPaydate = createPaydate;
        }

        public String getInvoiceStatus() {
            return invoiceStatus;
        }

        public void setInvoiceStatus(String invoiceStatus) {
            this.invoiceStatus = invoiceStatus;
        }

        public String getIsCanTicket() {
            return isCanTicket;
        }

        public void setIsCanTicket(String isCanTicket) {
            this.isCanTicket = isCanTicket;
        }

        public String getInvoiceType() {
            return invoiceType;
        }

        public void setInvoiceType(String invoiceType) {
            this.invoiceType = invoiceType;
        }

        public String getToShowTicket() {
            return toShowTicket;
        }

        public void setToShowTicket(String toShowTicket) {
            this.toShowTicket = toShowTicket;
        }

        public List<GoodsListBean> getGoodsList() {
            return goodsList;
        }

        public void setGoodsList(List<GoodsListBean> goodsList) {
            this.goodsList = goodsList;
        }

        /**
         * One good of an order: name and price (a decimal number as text).
         */
        public static class GoodsListBean implements Serializable {

            private String goodsId;
            private String goodsName;
            private String goodsPrice;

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
        }
    }
}
