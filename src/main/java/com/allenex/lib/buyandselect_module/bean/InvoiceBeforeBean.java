package com.allenex.lib.buyandselect_module.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What may be invoiced for a pay bill (appInvoice/invoiceBefore).
 * <p>
 * invoiceType: "0" electronic or paper, "1" electronic only, "2" paper only, "3" none (then
 * invoiceMsg says why). invoiceTxt is the invoice content, goodsPrice the amount. logisticsType
 * "0" = a paper invoice is posted free, otherwise the user pays the postage of the first entry of
 * logisticsList.
 */
public class InvoiceBeforeBean implements Serializable {

    private String invoiceType;
    private String invoiceMsg;
    private String invoiceTxt;
    private String goodsPrice;
    private String logisticsType;
    private List<LogisticsListBean> logisticsList = new ArrayList<>();

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getInvoiceMsg() {
        return invoiceMsg;
    }

    public void setInvoiceMsg(String invoiceMsg) {
        this.invoiceMsg = invoiceMsg;
    }

    public String getInvoiceTxt() {
        return invoiceTxt;
    }

    public void setInvoiceTxt(String invoiceTxt) {
        this.invoiceTxt = invoiceTxt;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getLogisticsType() {
        return logisticsType;
    }

    public void setLogisticsType(String logisticsType) {
        this.logisticsType = logisticsType;
    }

    public List<LogisticsListBean> getLogisticsList() {
        return logisticsList;
    }

    public void setLogisticsList(List<LogisticsListBean> logisticsList) {
        this.logisticsList = logisticsList;
    }

    /**
     * One way of posting a paper invoice: its id, name and price (text, e.g. "10.00").
     */
    public static class LogisticsListBean implements Serializable {

        private String logisticsId;
        private String logisticsName;
        private String logisticsPrice;

        public String getLogisticsId() {
            return logisticsId;
        }

        public void setLogisticsId(String logisticsId) {
            this.logisticsId = logisticsId;
        }

        public String getLogisticsName() {
            return logisticsName;
        }

        public void setLogisticsName(String logisticsName) {
            this.logisticsName = logisticsName;
        }

        public String getLogisticsPrice() {
            return logisticsPrice;
        }

        public void setLogisticsPrice(String logisticsPrice) {
            this.logisticsPrice = logisticsPrice;
        }
    }
}
