package com.allenex.lib.buyandselect_module.bean;

import java.io.Serializable;

/**
 * Answer of alipay/pay for a pay bill: content is the signed order string handed as is to the
 * Alipay client.
 */
public class AliPayBean implements Serializable {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
