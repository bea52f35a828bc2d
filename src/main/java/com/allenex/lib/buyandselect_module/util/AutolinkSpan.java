/*
 * Draws a URL span in one fixed color with no underline, while URLSpan still handles the clicks.
 */
package com.allenex.lib.buyandselect_module.util;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * 让富文本自带的下划线去掉了，然后字体颜色改了
 */

public class AutolinkSpan extends URLSpan {

    public AutolinkSpan(String url) {
        super(url);
    }

    //将下划线和颜色去除，并设置为统一的颜色
    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so only these two paint settings apply to the link text.
        ds.setColor(0xff55acee);
        ds.setUnderlineText(false);
    }
}
