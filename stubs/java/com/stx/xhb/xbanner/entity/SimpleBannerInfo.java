/* Stand-in for XBanner 1.6.x (com.stx.xhb.xbanner, not served): base type of the banner's data
 * entries. */
package com.stx.xhb.xbanner.entity;

public abstract class SimpleBannerInfo {

    /** The image (URL, resource id, ...) of this entry. */
    public abstract Object getXBannerUrl();

    /** Title of this entry; none by default. */
    public String getXBannerTitle() {
        return null;
    }
}
