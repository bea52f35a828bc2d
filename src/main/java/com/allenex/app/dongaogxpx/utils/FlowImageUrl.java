/*
 * Mutable holder for one nullable Integer, read and written through accessors.
 */
package com.allenex.app.dongaogxpx.utils;

public class FlowImageUrl {
    private Integer res;

    public Integer getRes() {
        return res;
    }

    public void setRes(Integer res) {
        this.res = res;
    }
}
