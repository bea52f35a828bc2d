/*
 * Refresh header for SmartRefreshLayout that inflates a layout holding one BaseImageView and, on
 * entering the Refreshing state, loads the home_loading drawable into it with Glide. Other states
 * leave the image as it is.
 */
package com.allenex.app.dongaogxpx.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.allenex.app.dongaogxpx.R;
import com.allenex.lib.base_module.view.BaseImageView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class LiveHeaderView extends InternalAbstract{
    private BaseImageView head_img;

    public LiveHeaderView(Context context) {
        this(context, null);
    }

    public LiveHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.ce_app_live_refresh_head, this);
        head_img = (BaseImageView) view.findViewById(R.id.head_img);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        super.onFinish(layout, success);
        // Returned value is the delay in milliseconds that SmartRefreshLayout waits before closing
        // the header after the refresh ends.
        return 500;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            case Refreshing:
                // Glide.with(this) ties the request to the lifecycle of the host holding this
                // view, and each new entry into Refreshing loads the drawable again.
                Glide.with(this)
                        .load(R.drawable.home_loading)
                        .into(head_img);
                break;
            case PullDownToRefresh:
                break;
        }
    }
}
