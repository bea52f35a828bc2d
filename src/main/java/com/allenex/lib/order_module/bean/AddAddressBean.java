package com.allenex.lib.order_module.bean;

import java.io.Serializable;

/**
 * Answer to saving a new consignee address (appConsignee/addConsignee): the new address's id.
 */
public class AddAddressBean implements Serializable {

    private String consigneeId;

    public String getConsigneeId() {
        return consigneeId;
    }

    public void setConsigneeId(String consigneeId) {
        this.consigneeId = consigneeId;
    }
}
