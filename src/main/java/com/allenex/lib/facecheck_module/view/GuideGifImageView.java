package com.allenex.lib.facecheck_module.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import pl.droidsonroids.gif.GifImageView;

/**
 * Action guide of the face screen (shake the head, open the mouth, blink). Plays the guide as a
 * GIF; where the GIF decoder's native library cannot be loaded (a host without it), the same
 * resource is shown as a still picture instead of ending the screen.
 */
public class GuideGifImageView extends GifImageView {

    public GuideGifImageView(Context context) {
        super(context);
    }

    public GuideGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuideGifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageResource(int resId) {
        try {
            super.setImageResource(resId);
        } catch (LinkageError | RuntimeException e) {
            setImageDrawable(ContextCompat.getDrawable(getContext(), resId));
        }
    }
}
