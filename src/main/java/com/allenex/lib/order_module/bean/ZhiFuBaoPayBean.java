package com.allenex.lib.order_module.bean;

import java.io.Serializable;

/**
 * Alipay order for a bill (alipay/pay): content is the signed order string handed to the Alipay
 * SDK.
 */
public class ZhiFuBaoPayBean implements Serializable {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
