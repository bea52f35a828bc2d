/*
 * Draws a white rounded rectangle with a soft grey shadow behind a FrameLayout's children. The
 * constructor sets up one Paint with a shadow layer whose blur radius comes from the x5 dimension.
 * dispatchDraw paints the rectangle inset by the x8 dimension on every side, which leaves room for
 * that blur, and then draws the children on top.
 */
package com.allenex.lib.buyandselect_module.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allenex.lib.resources_module.R;

public class CustomShadowView extends FrameLayout {

    private Paint mPaint;
    private RectF rect;

    public CustomShadowView(@NonNull Context context) {
        this(context, null);
    }

    public CustomShadowView(@NonNull Context context,@Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomShadowView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.x5);
        mPaint.setShadowLayer(dimensionPixelSize,0,0,Color.parseColor("#404e5f6f"));
        // A shadow layer on shapes other than text needs a software layer on hardware-accelerated
        // canvases before API 28, so the whole view is drawn in software.
        setLayerType(View.LAYER_TYPE_SOFTWARE,mPaint);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        // Painting happens in dispatchDraw because a ViewGroup skips onDraw by default, and
        // calling it before super keeps the children above the card. For example, with an 8px
        // inset on a 100x60 view the rectangle is (8, 8, 92, 52).
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.x8);
        rect = new RectF(dimensionPixelSize,
                dimensionPixelSize,
                getWidth()-dimensionPixelSize, getHeight()-dimensionPixelSize);
        // The corner radius comes from the y10 dimension and is used for both x and y, so the
        // corners are circular.
        int x15 = getResources().getDimensionPixelSize(R.dimen.y10);
        canvas.drawRoundRect(rect,x15,x15,mPaint);
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }




}
