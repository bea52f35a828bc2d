/*
 * A text tab title for a MagicIndicator navigator: single-line, centred 15sp text with 10dp
 * padding on each side. The navigator calls onEnter and onLeave with a fraction while paging, and
 * the text colour is blended between normalColor and selectedColor by that fraction; onSelected
 * and onDeselected set the final colour and switch between bold and regular. Both colours are 0
 * until their setters run; setNormalColor applies its colour at once, while selectedColor is only
 * used by the next select or scroll callback. The four content bounds give an indicator the box of
 * the centred text rather than of the padded view.
 */
package com.allenex.lib.live_module.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

/**
 * A tab title of the live room's tab strip: its colour moves from the normal to the selected
 * colour as the pager scrolls onto it (and back as it leaves); the selected title is bold.
 */
public class TextPagerTitleView extends AppCompatTextView implements IMeasurablePagerTitleView {

    private int normalColor;
    private int selectedColor;

    public TextPagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        setTextColor(normalColor);
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
        setTypeface(Typeface.DEFAULT);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // Leaving moves away from the selected colour: fraction 0 keeps selectedColor, and 1
        // reaches normalColor.
        setTextColor(blend(selectedColor, normalColor, leavePercent));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // Entering runs the other way, from normalColor at 0 to selectedColor at 1.
        setTextColor(blend(normalColor, selectedColor, enterPercent));
    }

    @Override
    public int getContentLeft() {
        // Centres the measured text width in the view: left 100, width 80 and text 40 give 100 +
        // 40 - 20 = 120.
        return getLeft() + getWidth() / 2 - textWidth() / 2;
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        // Vertical bounds use the font's full top-to-bottom height, not the glyph bounds, so every
        // tab gets the same height whatever letters it shows.
        return (int) (getHeight() / 2 - (metrics.bottom - metrics.top) / 2);
    }

    @Override
    public int getContentRight() {
        return getLeft() + getWidth() / 2 + textWidth() / 2;
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        return (int) (getHeight() / 2 + (metrics.bottom - metrics.top) / 2);
    }

    private int textWidth() {
        Rect bound = new Rect();
        // Null text is measured as an empty string, which gives width 0.
        String text = getText() == null ? "" : getText().toString();
        getPaint().getTextBounds(text, 0, text.length(), bound);
        return bound.width();
    }

    /**
     * The colour fraction of the way from one colour to the other, channel by channel.
     */
    private static int blend(int from, int to, float fraction) {
        // Clamping keeps each channel within 0..255 when the navigator passes a fraction outside
        // 0..1.
        fraction = Math.max(0f, Math.min(1f, fraction));
        // Each channel is interpolated on its own and truncated toward zero: from 0x00 to 0xFF at
        // 0.5 gives 127.5, stored as 127.
        int a = (int) (((from >>> 24) & 0xFF) + ((((to >>> 24) & 0xFF) - ((from >>> 24) & 0xFF)) * fraction));
        int r = (int) (((from >> 16) & 0xFF) + ((((to >> 16) & 0xFF) - ((from >> 16) & 0xFF)) * fraction));
        int g = (int) (((from >> 8) & 0xFF) + ((((to >> 8) & 0xFF) - ((from >> 8) & 0xFF)) * fraction));
        int b = (int) ((from & 0xFF) + (((to & 0xFF) - (from & 0xFF)) * fraction));
        // Every channel is 0..255 after clamping, so the shifted values never overlap when OR-ed
        // together.
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
