package com.allenex.lib.buyandselect_module.bean;

/**
 * Posted on BaseEventBus when a course was chosen or dropped in one tab, so that the course
 * selection screen can set the same flag on every copy of that course: cwCodes is the course
 * code, choose the new flag ("1" chosen, "0" not chosen).
 */
public class EventBusBean {

    public String cwCodes;
    public String choose;

    public EventBusBean(String cwCodes, String choose) {
        this.cwCodes = cwCodes;
        this.choose = choose;
    }
}
