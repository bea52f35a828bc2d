/*
 * A FrameLayout that paints a white square-cornered rectangle with an upward-cast shadow behind
 * its children, using a Paint built once in the constructor.
 */
package com.allenex.lib.order_module.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allenex.lib.resources_module.R;

public class CustomShadowViewOfUp extends FrameLayout {
    private Paint mPaint;
    private RectF rect;

    public CustomShadowViewOfUp(@NonNull Context context) {
        this(context, null, 0);
    }

    public CustomShadowViewOfUp(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomShadowViewOfUp(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        int shadowWidth = getResources().getDimensionPixelSize(R.dimen.x5);
        // The negative dy shifts the shadow three pixels up, so it shows above the rectangle
        // rather than evenly around it.
        mPaint.setShadowLayer(shadowWidth, 0, -3, Color.parseColor("#4097A1AA"));
        setLayerType(LAYER_TYPE_SOFTWARE, mPaint);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int shadowWith = getResources().getDimensionPixelSize(R.dimen.x8);
        // Only the top is inset, which leaves that strip free for the shadow; a 300 by 100 view
        // with a 16 pixel inset gets a rectangle from 0,16 to 300,100.
        rect = new RectF(0, shadowWith, getWidth(), getHeight());
        int radius = 0;
        canvas.drawRoundRect(rect, radius, radius, mPaint);
        super.dispatchDraw(canvas);
    }

}
