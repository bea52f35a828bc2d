package com.allenex.lib.play_module.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Round download progress of a courseware row: a grey ring, a blue arc for the percent done and
 * a small mark in the middle (two bars while downloading, so a tap pauses; a triangle when
 * paused, so a tap resumes). The row decides which of the two views it shows.
 */
public class DownloadProgressView extends View {
    private static final int RING_COLOR = Color.parseColor("#DDDDDD");
    private static final int PROGRESS_COLOR = Color.parseColor("#2A7BF6");

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int progress;
    private boolean paused;

    public DownloadProgressView(Context context) {
        this(context, null);
    }

    public DownloadProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = dp(2);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(RING_COLOR);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(PROGRESS_COLOR);
        markPaint.setStyle(Paint.Style.FILL);
        markPaint.setColor(PROGRESS_COLOR);
        // The paused view of the list is the second one of a row; its id name ends in "pause".
        if (getId() != NO_ID) {
            try {
                paused = getResources().getResourceEntryName(getId()).endsWith("pause");
            } catch (Exception ignored) {
                paused = false;
            }
        }
    }

    /**
     * Percent done, clamped to 0..100.
     */
    public void setProgress(int progress) {
        int p = Math.max(0, Math.min(100, progress));
        if (p != this.progress) {
            this.progress = p;
            invalidate();
        }
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Draw the resume mark (true) or the pause mark (false) in the middle.
     */
    public void setPaused(boolean paused) {
        if (this.paused != paused) {
            this.paused = paused;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) dp(24);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(w, h);
        if (size <= 0) {
            return;
        }
        float stroke = ringPaint.getStrokeWidth();
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        float r = size / 2f - stroke;
        arcRect.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawCircle(cx, cy, r, ringPaint);
        canvas.drawArc(arcRect, -90, 360f * progress / 100f, false, progressPaint);
        float m = r / 2.5f;
        if (paused) {
            android.graphics.Path path = new android.graphics.Path();
            path.moveTo(cx - m * 0.6f, cy - m);
            path.lineTo(cx + m, cy);
            path.lineTo(cx - m * 0.6f, cy + m);
            path.close();
            canvas.drawPath(path, markPaint);
        } else {
            float bar = m / 2.5f;
            canvas.drawRect(cx - m * 0.7f, cy - m, cx - m * 0.7f + bar, cy + m, markPaint);
            canvas.drawRect(cx + m * 0.7f - bar, cy - m, cx + m * 0.7f, cy + m, markPaint);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
