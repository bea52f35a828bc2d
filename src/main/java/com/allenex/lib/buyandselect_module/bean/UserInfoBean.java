package com.allenex.lib.buyandselect_module.bean;

import java.io.Serializable;

/**
 * One edited profile field sent with appUserBaseInfo/editInfo: key is the field's euiFiledName,
 * value the new value (the list is sent as JSON text [{"key":..,"value":..}]).
 */
public class UserInfoBean implements Serializable {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
