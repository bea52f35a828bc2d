/*
 * Sizes a TextureView to its video according to a display type. setDisplay, setVideoSize and
 * setRotation each store their value and request a new layout only when the value actually
 * changes. onMeasure then combines the stored video size, the rotation and the parent's measure
 * spec into the measured size. For quarter turns, the video's sides are swapped before sizing and
 * the result is swapped back afterwards.
 */
package com.example.asd.playerlib.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * The video surface of a DaMediaPlayer. It sizes itself to the video by display type:
 * 0 = fit inside keeping the aspect ratio, 1 = fill the parent (stretched), 2 = fill and crop
 * keeping the aspect ratio, 3 = the video's own size (shrunk to fit when larger). A rotation of
 * 90 or 270 degrees swaps the video's width and height for the sizing.
 */
public class DaTextureView extends TextureView {
    public static final int DISPLAY_ADJUST = 0;
    public static final int DISPLAY_FILL_PARENT = 1;
    public static final int DISPLAY_FILL_CROP = 2;
    public static final int DISPLAY_ORIGINAL = 3;

    /**
     * Both sizes are 0 until setVideoSize is called; while either is 0, onMeasure keeps the
     * getDefaultSize result.
     */
    private int videoWidth;
    private int videoHeight;
    private int displayType = DISPLAY_ADJUST;

    public DaTextureView(Context context) {
        super(context);
    }

    public DaTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplay(int type) {
        if (type != displayType) {
            displayType = type;
            requestLayout();
        }
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setVideoSize(int width, int height) {
        if (width != videoWidth || height != videoHeight) {
            videoWidth = width;
            videoHeight = height;
            requestLayout();
        }
    }

    @Override
    public void setRotation(float rotation) {
        if (rotation != getRotation()) {
            super.setRotation(rotation);
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int vw = videoWidth;
        int vh = videoHeight;
        // Normalises the rotation into 0..360, so -90 becomes 270 and 450 becomes 90. Only exact
        // quarter turns swap the sides, so 45 degrees does not.
        float rotation = ((getRotation() % 360) + 360) % 360;
        if (rotation == 90 || rotation == 270) {
            int t = vw;
            vw = vh;
            vh = t;
        }
        // These defaults are used when the video size is unknown: the spec size for AT_MOST or
        // EXACTLY, and the video side for UNSPECIFIED.
        int width = getDefaultSize(vw, widthMeasureSpec);
        int height = getDefaultSize(vh, heightMeasureSpec);
        if (vw > 0 && vh > 0) {
            int specWidth = MeasureSpec.getSize(widthMeasureSpec);
            int specHeight = MeasureSpec.getSize(heightMeasureSpec);
            switch (displayType) {
                case DISPLAY_FILL_PARENT:
                    width = specWidth;
                    height = specHeight;
                    break;
                case DISPLAY_FILL_CROP:
                    // Aspect ratios are compared by cross-multiplying in long, so large sizes
                    // cannot overflow int. A 1920x1080 video in a 1080x1080 slot keeps height 1080
                    // and gets width 1080*1920/1080 = 1920, which runs past the slot.
                    if ((long) vw * specHeight > (long) specWidth * vh) {
                        height = specHeight;
                        width = (int) ((long) specHeight * vw / vh);
                    } else {
                        width = specWidth;
                        height = (int) ((long) specWidth * vh / vw);
                    }
                    break;
                case DISPLAY_ORIGINAL:
                    width = vw;
                    height = vh;
                    if (width > specWidth || height > specHeight) {
                        // Scales by the tighter of the two ratios: 2000x1000 in 1000x1000 uses
                        // min(0.5, 1) = 0.5 and gives 1000x500.
                        float scale = Math.min(specWidth / (float) width, specHeight / (float) height);
                        width = (int) (width * scale);
                        height = (int) (height * scale);
                    }
                    break;
                case DISPLAY_ADJUST:
                default:
                    // Unknown display types land here. A 1920x1080 video in a 1080x1920 slot is
                    // the wider one (1920*1920 > 1080*1080), so it gets width 1080 and height
                    // 1080*1080/1920 = 607.
                    if ((long) vw * specHeight > (long) specWidth * vh) {
                        width = specWidth;
                        height = (int) ((long) specWidth * vh / vw);
                    } else {
                        height = specHeight;
                        width = (int) ((long) specHeight * vw / vh);
                    }
                    break;
            }
            if (rotation == 90 || rotation == 270) {
                // the view is rotated after layout: measure it with the unrotated sides
                int t = width;
                width = height;
                height = t;
            }
        }
        setMeasuredDimension(width, height);
    }
}
