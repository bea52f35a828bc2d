package com.allenex.app.dongaogxpx.utils;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

/**
 * One home banner entry: the image URL of a slide ("" for the blank placeholder page).
 */
public class ImageUrl extends SimpleBannerInfo {
    private String res;

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    @Override
    public Object getXBannerUrl() {
        return res;
    }
}
