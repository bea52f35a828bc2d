/*
 * Holds one bill's invoice request as read from the server, with every value kept as the text it
 * arrived as and no checks or conversion. Each field starts null and stays null unless set, so
 * callers test for null and empty before they compare or parse. Being Serializable, the whole bean
 * can be put into an Intent or Bundle.
 */
package com.allenex.lib.order_module.bean;

import java.io.Serializable;

/**
 * The invoice asked for on a bill (appInvoice/invoiceInfo). invoiceType "3" is an electronic
 * invoice (sent to invoicePhone); any other type is a paper invoice posted to the consignee.
 * goodsPrice and logisticsMoney are decimal numbers as text.
 */
public class InvoiceDetailsBean implements Serializable {

    /**
     * The bill this invoice belongs to, and the only field here that ties the invoice to a bill.
     */
    private String payBillId;
    /**
     * This is a String, so test it as "3".equals(invoiceType); that form gives false rather than
     * throwing when the field is null.
     */
    private String invoiceType;
    private String invoiceTitle;
    private String taxpayerNo;
    private String invoiceTxt;
    /**
     * Parse it only after a null or empty check: new BigDecimal(null) throws NullPointerException
     * and new BigDecimal("") throws NumberFormatException, while "120.00" parses to 120.00.
     */
    private String goodsPrice;
    private String invoicePhone;
    private String consigneeName;
    private String telphone;
    private String address;
    private String deliveryType;
    /**
     * Decimal text like goodsPrice, and it needs the same null and empty check before it is
     * parsed.
     */
    private String logisticsMoney;
    private String logisticsNo;

    public String getPayBillId() {
        return payBillId;
    }

    public void setPayBillId(String payBillId) {
        this.payBillId = payBillId;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public String getTaxpayerNo() {
        return taxpayerNo;
    }

    public void setTaxpayerNo(String taxpayerNo) {
        this.taxpayerNo = taxpayerNo;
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

    public String getInvoicePhone() {
        return invoicePhone;
    }

    public void setInvoicePhone(String invoicePhone) {
        this.invoicePhone = invoicePhone;
    }

    public String getConsigneeName() {
        return consigneeName;
    }

    public void setConsigneeName(String consigneeName) {
        this.consigneeName = consigneeName;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getLogisticsMoney() {
        return logisticsMoney;
    }

    public void setLogisticsMoney(String logisticsMoney) {
        this.logisticsMoney = logisticsMoney;
    }

    public String getLogisticsNo() {
        return logisticsNo;
    }

    public void setLogisticsNo(String logisticsNo) {
        this.logisticsNo = logisticsNo;
    }
}
