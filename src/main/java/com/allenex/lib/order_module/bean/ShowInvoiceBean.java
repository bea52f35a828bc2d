package com.allenex.lib.order_module.bean;

import java.io.Serializable;

/**
 * Where a bill's electronic invoice can be seen (appOrder/showInvoice): fwfpurl is its address,
 * empty while the invoice is still being issued.
 */
public class ShowInvoiceBean implements Serializable {

    private String fwfpurl;

    public String getFwfpurl() {
        return fwfpurl;
    }

    public void setFwfpurl(String fwfpurl) {
        this.fwfpurl = fwfpurl;
    }
}
