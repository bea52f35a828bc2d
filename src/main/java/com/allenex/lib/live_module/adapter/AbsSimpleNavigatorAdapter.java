/*
 * Gives every navigator the same pager indicator, so subclasses only supply the titles. The
 * navigator passes each title's position through onPositionDataProvide and then calls
 * onPageScrolled as the pager moves. The line's centre is moved between the current and the next
 * title, and the view redraws itself.
 */
package com.allenex.lib.live_module.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * A CommonNavigator adapter whose subclasses give only the titles: every tab strip of the live
 * room gets the same indicator, a short rounded line (#FF7052, 20 x 3 dp) under the selected
 * title that slides with the pager.
 */
public abstract class AbsSimpleNavigatorAdapter extends CommonNavigatorAdapter {

    public static final int INDICATOR_COLOR = Color.parseColor("#FF7052");

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // A new indicator per call, so each navigator keeps its own position list.
        return new LineIndicator(context);
    }

    /**
     * The line under the selected title.
     */
    static class LineIndicator extends View implements IPagerIndicator {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF lineRect = new RectF();
        /**
         * Sizes are converted once from dp to pixels for this context's density.
         */
        private final float lineWidth;
        private final float lineHeight;
        /**
         * Gap between the bottom of the line and the bottom edge of the view.
         */
        private final float yOffset;
        /**
         * Null until the navigator provides positions; scroll events before that leave the line
         * where it is.
         */
        private List<PositionData> positions;

        LineIndicator(Context context) {
            super(context);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(INDICATOR_COLOR);
            lineWidth = UIUtil.dip2px(context, 20);
            lineHeight = UIUtil.dip2px(context, 3);
            yOffset = UIUtil.dip2px(context, 4);
        }

        /**
         * The radius is half the height, so both ends of the line are fully rounded.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            float radius = lineHeight / 2;
            canvas.drawRoundRect(lineRect, radius, radius, paint);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (positions == null || positions.isEmpty()) {
                return;
            }
            // Both indexes are clamped to the last title. On the last page next equals current, so
            // the line stays under that title.
            PositionData current = positions.get(Math.min(position, positions.size() - 1));
            PositionData next = positions.get(Math.min(position + 1, positions.size() - 1));
            // Linear blend of the two centres: with centres 100 and 300 and offset 0.25, the line
            // is centred at 100 + 200 × 0.25 = 150.
            float center = current.horizontalCenter()
                    + (next.horizontalCenter() - current.horizontalCenter()) * positionOffset;
            // For a view 40 px high with a yOffset of 8 px and a lineHeight of 6 px, the line runs
            // from y 26 to y 32.
            float bottom = getHeight() - yOffset;
            lineRect.set(center - lineWidth / 2, bottom - lineHeight, center + lineWidth / 2, bottom);
            invalidate();
        }

        /**
         * Empty, as the line's position comes only from onPageScrolled.
         */
        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPositionDataProvide(List<PositionData> dataList) {
            positions = dataList;
        }
    }
}
