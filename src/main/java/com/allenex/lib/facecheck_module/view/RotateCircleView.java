/*
 * Circular progress indicator with a base ring and two 90-degree arcs, half a turn apart, that
 * spin while running, plus a second, thinner ring whose two 30-degree arcs spin the other way.
 * setProgress starts a looping animator whose angle is stored in animatAngel and redrawn each
 * frame, and cancel stops it. checkError switches the drawing to the error colour and hides the
 * second ring. The isRunning and isError flags, set by these three methods, choose the colours
 * onDraw uses.
 */
package com.allenex.lib.facecheck_module.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.allenex.lib.facecheck_module.R;

public class RotateCircleView extends View {
    private Paint bgPiant;//背景环画笔

    private int bgColor;//背景环颜色
    private int rotateColor;//滚动的颜色
    /**
     * Colours are ARGB ints, and the bg and rotate colours fall back to the defaults below when
     * their XML attributes are absent.
     */
    private int ERROR_COLOR = 0xFFFF5002;
    private int DEFAULT_BG_COLOR = 0xFFD9EAFE;
    private int DEFAULT_ROTATE_COLOR = 0xFF3B8EFE;
    private boolean isError;
    private boolean isRunning;
    /**
     * Line width in pixels, used when circleline_width is not set.
     */
    private float DEFAULT_WIDTH = 20;
    private int startAngle;//开始角度
    private int endAngle = 360;//结束角度
    private int sweepAngle = 90;//弧长
    private Context context;
    private int space;
    /**
     * Android measures arc angles clockwise from 3 o'clock, so -90 puts animation angle 0 at 12
     * o'clock.
     */
    private int startAnimatAngel = -90;
    private ValueAnimator animator;
    private int animatAngel;
    private int circleRadius, circleRadiusB;//半径
    private int width;//轮廓宽度
    private int DEFAULT_MODE;

    public RotateCircleView(Context mContext) {
        this(mContext, null);
    }

    public RotateCircleView(Context mContext, AttributeSet attrs) {
        this(mContext, attrs, 0);
    }

    public RotateCircleView(Context mContext, AttributeSet attrs, int defStyleAttr) {
        super(mContext, attrs, defStyleAttr);
        context = mContext;
        TypedArray mTypedArray = mContext.obtainStyledAttributes(attrs, R.styleable.RotateCircleView);
        // The dimension is read in pixels. space = 4 × width is the base ring's inset from the top
        // and bottom edges, so width 20 gives space 80.
        width = (int) mTypedArray.getDimension(R.styleable.RotateCircleView_circleline_width, DEFAULT_WIDTH);
        bgColor = mTypedArray.getInt(R.styleable.RotateCircleView_bg_color, DEFAULT_BG_COLOR);
        rotateColor = mTypedArray.getInt(R.styleable.RotateCircleView_rotate_color, DEFAULT_ROTATE_COLOR);
        space = width * 4;
        mTypedArray.recycle();
        init();
    }

    private void init() {
        bgPiant = new Paint();
        bgPiant.setStrokeWidth(width);
        bgPiant.setStyle(Paint.Style.STROKE);//画空心
        bgPiant.setAntiAlias(true);// 去锯齿
    }

    /**
     * 设置进度
     */
    public void setProgress() {
        isError = false;
        // The isRunning guard stops repeated calls from creating a second animator, so a call made
        // while running only clears the error flag. The angle runs from 0 to 360 linearly every 5
        // seconds and restarts forever, which turns the arcs 72 degrees per second.
        if (!isRunning) {
            isRunning = true;
            animator = ValueAnimator.ofInt(startAngle, endAngle);
            animator.setDuration(5000);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    animatAngel = (int) animation.getAnimatedValue();
                    // Each invalidate triggers onDraw, which reads animatAngel.
                    invalidate();
                }
            });
            animator.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius comes from the height only: height 200 with width 20 gives 100 − 80 = 20. The
        // bounding rect below spans top=space to bottom=height−space, which is exactly 2 × radius
        // tall, so the arcs trace the same circle as drawCircle.
        circleRadius = getHeight() / 2 - space;
        if (isError) {
            bgPiant.setColor(ERROR_COLOR);
        } else {
            bgPiant.setColor(bgColor);
        }
        bgPiant.setStrokeWidth(width);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius, bgPiant); //画背景环
        RectF rectF = new RectF(getWidth() / 2 - circleRadius, space, getWidth() / 2 + circleRadius, getHeight() - space);//设置椭圆得大小
        if (isError) {
            bgPiant.setColor(ERROR_COLOR);
        } else if (isRunning) {
            bgPiant.setColor(rotateColor);
        } else {
            bgPiant.setColor(bgColor);
        }
        // Two arcs of sweepAngle start 180 degrees apart and advance with animatAngel. After
        // cancel they stay at the last angle but take the background colour.
        canvas.drawArc(rectF, startAnimatAngel + animatAngel, sweepAngle, false, bgPiant); // 画动ss路径
        canvas.drawArc(rectF, startAnimatAngel + animatAngel + 180, sweepAngle, false, bgPiant);
        //画弧长
        if (isRunning && !isError) {
            // The second ring has radius height/2 − width and stroke width/3. Its arcs run against
            // the main ones because their offset is 360 − animatAngel. With height 200 and width
            // 20, its radius is 80.
            circleRadiusB = getHeight() / 2 - width;
            bgPiant.setColor(bgColor);
            bgPiant.setStrokeWidth(width / 3);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadiusB, bgPiant); //画背景环
            RectF rectFb = new RectF(getWidth() / 2 - circleRadiusB, width, getWidth() / 2 + circleRadiusB, getHeight() - width);//设置椭圆得大小
            bgPiant.setColor(rotateColor);
            canvas.drawArc(rectFb, startAnimatAngel + (360 - animatAngel), sweepAngle / 3, false, bgPiant); // 画动ss路径
            canvas.drawArc(rectFb, startAnimatAngel + (360 - animatAngel) + 180, sweepAngle / 3, false, bgPiant);// 画动ss路径
        }
    }

    /**
     * Only sets the flag and does not redraw, so the error colour appears on the next redraw,
     * which the running animator triggers every frame; setProgress clears the flag.
     */
    public void checkError() {
        isError = true;
    }

    /**
     * Stops and releases the animator if it is running, then clears isRunning and redraws so the
     * arcs return to the background colour; a later setProgress creates a new animator.
     */
    public void cancel() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator = null;
        }
        isRunning = false;
        invalidate();
    }
}
