package com.allenex.lib.order_module.bean;

import java.io.Serializable;

/**
 * Answer to placing an order (payBank/buy): code "0" means the order was refused (msg says why);
 * otherwise isPay "0" means the goods were opened without payment, and any other isPay means the
 * bill payBillId waits to be paid.
 */
public class OrderSuccessBean implements Serializable {

    private String code;
    private String msg;
    private String isPay;
    private String payBillId;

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

    public String getIsPay() {
        return isPay;
    }

    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }

    public String getPayBillId() {
        return payBillId;
    }

    public void setPayBillId(String payBillId) {
        this.payBillId = payBillId;
    }
}
