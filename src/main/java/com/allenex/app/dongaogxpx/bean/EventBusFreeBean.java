/*
 * Carries two public strings, sign and bean, filled by its one constructor.
 */
package com.allenex.app.dongaogxpx.bean;

public class EventBusFreeBean {
    public String sign;
    public String bean;
    public EventBusFreeBean(String sign, String bean) {
        this.sign = sign;
        this.bean = bean;
    }
}
