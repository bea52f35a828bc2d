/*
 * FrameLayout that paints a white rounded card with a soft grey shadow behind its children. The
 * paint is set up once in the constructor. Each dispatchDraw rebuilds the card rectangle from the
 * current size, draws it, and then lets the children draw over it.
 */
package com.allenex.lib.facecheck_module.view;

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

    public CustomShadowView(@NonNull Context context, @Nullable  AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomShadowView(@NonNull Context context, @Nullable  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(0xFFFFFFFF);
        int dimension= getResources().getDimensionPixelSize(R.dimen.x5);
        //第一个参数表示阴影大小
        mPaint.setShadowLayer(dimension, 0, 0, Color.parseColor("#404e5f6f"));
        // With hardware acceleration, many Android versions do not render paint shadow layers on
        // shapes other than text, so the view uses a software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, mPaint);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A ViewGroup with no background skips onDraw by default, but dispatchDraw always runs, so
        // the card is drawn here. It is inset by x8 on every side to leave room for the shadow,
        // and it is drawn before super so the children appear on top.
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.x8);
        rect = new RectF(dimensionPixelSize, dimensionPixelSize, getWidth()-dimensionPixelSize, getHeight()-dimensionPixelSize);
        int y10 = getResources().getDimensionPixelSize(R.dimen.y10);
        canvas.drawRoundRect(rect, y10, y10, mPaint);
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }
}
