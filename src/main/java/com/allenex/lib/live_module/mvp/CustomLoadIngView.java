/*
 * Loading-state view that inflates a layout holding a Lottie animation and takes the loading_view
 * id. Its setVisibility override ties the animation to visibility: it plays while the view is
 * visible and pauses otherwise, so no frames run while the view is hidden.
 */
package com.allenex.lib.live_module.mvp;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.allenex.lib.live_module.R;

public class CustomLoadIngView extends FrameLayout {


    private AnimationDrawable mLoadingViewDrawable;
    private LottieAnimationView mLoadingView;

    public CustomLoadIngView(@NonNull Context context) {
        this(context, null);
    }

    public CustomLoadIngView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomLoadIngView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View loadingContent = inflate(context, R.layout.multiple_status_custom_loading_view, this);
        // Lookup by the loading id in the inflated layout. setVisibility depends on this being
        // set.
        mLoadingView = loadingContent.findViewById(R.id.loading);
        setId(R.id.loading_view);
    }

    /**
     * Runs the normal visibility change first, then plays for VISIBLE. INVISIBLE and GONE both
     * pause, and the animation resumes from where it paused.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            mLoadingView.playAnimation();
        } else {
            mLoadingView.pauseAnimation();
        }
    }
}
