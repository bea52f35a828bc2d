package com.allenex.lib.order_module.bean;

import java.io.Serializable;

/**
 * Result of cancelling an order, and of asking for a bill's payment status (appOrder/getPayStatus):
 * code "1" = done / paid; for a paid bill, accountId and year name the study year that was bought.
 */
public class CancleResultBean implements Serializable {

    private String code;
    private String msg;
    private String accountId;
    private String year;

    public CancleResultBean() {
    }

    /**
     * A result made on the device, e.g. ("0", "") when the status could not be asked.
     */
    public CancleResultBean(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
