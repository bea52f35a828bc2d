package com.allenex.lib.buyandselect_module.bean;

import java.io.Serializable;

/**
 * The earlier invoice application of a pay bill, to fill the form when applying again
 * (appInvoice/getReapplyInvoiceInfo).
 * <p>
 * titleType: "0" personal, "1" company (taxpayerNo = tax number), "2" organisation without a
 * taxpayer number (taxpayerNo = unified social credit code); null when there was no earlier
 * application. exception is why the earlier invoice could not be issued (shown when present).
 * The unit* fields and bankNo are the optional company details.
 */
public class ReapplyBeforeBean implements Serializable {

    private String titleType;
    private String exception;
    private String invoiceTitle;
    private String taxpayerNo;
    private String invoiceMoney;
    private String invoicePhone;
    private String unitAddress;
    private String unitTel;
    private String unitBank;
    private String bankNo;

    public String getTitleType() {
        return titleType;
    }

    public void setTitleType(String titleType) {
        this.titleType = titleType;
    }

    public String getException() {
        return exception;
    }

    public void setException(String exception) {
        this.exception = exception;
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

    public String getInvoiceMoney() {
        return invoiceMoney;
    }

    public void setInvoiceMoney(String invoiceMoney) {
        this.invoiceMoney = invoiceMoney;
    }

    public String getInvoicePhone() {
        return invoicePhone;
    }

    public void setInvoicePhone(String invoicePhone) {
        this.invoicePhone = invoicePhone;
    }

    public String getUnitAddress() {
        return unitAddress;
    }

    public void setUnitAddress(String unitAddress) {
        this.unitAddress = unitAddress;
    }

    public String getUnitTel() {
        return unitTel;
    }

    public void setUnitTel(String unitTel) {
        this.unitTel = unitTel;
    }

    public String getUnitBank() {
        return unitBank;
    }

    public void setUnitBank(String unitBank) {
        this.unitBank = unitBank;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }
}
