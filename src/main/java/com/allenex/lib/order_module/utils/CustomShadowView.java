/*
 * A FrameLayout that paints a white rounded card with a soft shadow behind its children. The
 * constructor sets up the shadowed Paint once, and dispatchDraw paints the card on every pass
 * before letting the children draw over it.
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

public class CustomShadowView extends FrameLayout {

    private Paint mPaint;
    private RectF rect;

    public CustomShadowView(@NonNull Context context) {
        this(context, null, 0);
    }

    public CustomShadowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomShadowView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        int shadowWidth = getResources().getDimensionPixelSize(R.dimen.x5);
        mPaint.setShadowLayer(shadowWidth, 0, 0, Color.parseColor("#404e5f6f"));
        // Older hardware-accelerated canvases skip shadow layers on shapes, so this view renders
        // in software.
        setLayerType(LAYER_TYPE_SOFTWARE, mPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The card is inset this much on each side so the shadow fits inside the bounds; a 300 by
        // 200 view with a 16 pixel inset gets a card from 16,16 to 284,184.
        int shadowWith = getResources().getDimensionPixelSize(R.dimen.x8);
        rect = new RectF(shadowWith, shadowWith, getWidth() - shadowWith, getHeight() - shadowWith);
        int radius = getResources().getDimensionPixelSize(R.dimen.y10);
        canvas.drawRoundRect(rect, radius, radius, mPaint);
        super.dispatchDraw(canvas);
    }
}
