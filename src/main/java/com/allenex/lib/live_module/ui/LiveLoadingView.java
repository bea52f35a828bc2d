/*
 * Shows a loading screen with a looping frame animation, a progress bar and a message line, plus
 * two error panels (server connection and network) in the same inflated layout. The owner calls
 * setProgress and the error methods to change what is shown, and registers an OnErrorClickListener
 * to learn of retry and back taps. A retry tap hides its error panel and shows the loading layout
 * again only if the listener returns true. The animation runs while the view is visible or
 * invisible and stops only when the view is set to GONE.
 */
package com.allenex.lib.live_module.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allenex.lib.live_module.R;

public class LiveLoadingView extends FrameLayout implements View.OnClickListener
{

    private FrameLayout layoutError;
    private LinearLayout layoutLoading;
    private ImageView ivLoading;

    /**
     * Frame animation taken from ivLoading's drawable after inflation; the constructor's cast
     * needs the layout to give that image an AnimationDrawable, or construction throws a
     * ClassCastException.
     */
    private final AnimationDrawable animation;

    private ProgressBar loadingProgressBar;//加载进度条
    private TextView tvLoadingMessage;//视频过程中或用户没有权限的信息提示
    private ImageView appViewIv;
    private TextView appMessageTv;
    private Button liveConnectErrorBtn;//直播间视频服务器连接失败,点击重试按钮
    private ImageView errorBack;
    private FrameLayout layoutNetworkError;
    private ImageView networkErrorBack;
    private Button liveNonetworkBtn;
    /**
     * Receives retry and back taps from both error panels; while it is null, every tap handled in
     * onClick does nothing.
     */
    OnErrorClickListener onErrorClickListener;

    public void setOnErrorClickListener(OnErrorClickListener onErrorClickListener)
    {
        this.onErrorClickListener = onErrorClickListener;
    }

    public LiveLoadingView(@NonNull Context context)
    {
        this(context, null);
    }

    public LiveLoadingView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public LiveLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Inflation must come before initView, because every lookup there searches the children
        // this call adds.
        inflate(context, R.layout.live_loading_layout, this);
        initView();
        // Started here so the animation runs from creation; setVisibility later stops and restarts
        // it.
        animation = (AnimationDrawable) ivLoading.getDrawable();
        animation.start();
    }

    private void initView()
    {
        layoutLoading = findViewById(R.id.ll_layout_loading);
        ivLoading = (ImageView) findViewById(R.id.img_loading);
        loadingProgressBar = (ProgressBar) findViewById(R.id.progressBar_loading);
        tvLoadingMessage = (TextView) findViewById(R.id.tv_loading_message);

        layoutError = findViewById(R.id.framlayout_error);
        errorBack = (ImageView) findViewById(R.id.img_error_back);
        appViewIv = findViewById(R.id.img_app_view);
        appMessageTv = findViewById(R.id.tv_app_message);
        liveConnectErrorBtn = findViewById(R.id.bt_connect_error);
        layoutNetworkError = findViewById(R.id.framlayout_network_error);
        networkErrorBack = findViewById(R.id.img_network_error_back);
        liveNonetworkBtn = findViewById(R.id.bt_live_nonetwork);

        liveConnectErrorBtn.setOnClickListener(this);
        liveNonetworkBtn.setOnClickListener(this);
        networkErrorBack.setOnClickListener(this);
        errorBack.setOnClickListener(this);
    }

    /**
     * Sets the progress bar's value; the null check skips the call if the layout has no view with
     * that id.
     */
    public void setProgress(int progress)
    {
        if (loadingProgressBar != null)
        {
            loadingProgressBar.setProgress(progress);
        }
    }

    /**
     * Shows the server-connection error panel; only an accepted retry from bt_connect_error hides
     * it again.
     */
    public void connectedServerError()
    {
        layoutError.setVisibility(View.VISIBLE);
    }

    public void netWorkError()
    {
        layoutNetworkError.setVisibility(View.VISIBLE);
    }

    /**
     * The socket, video and permission error methods only replace the message text; no panel
     * changes visibility.
     */
    public void connectedSocketError()
    {
        tvLoadingMessage.setText("socket连接失败");
    }

    public void connectedVideoError()
    {
        tvLoadingMessage.setText("视频加载失败");
    }

    @Override
    public void setVisibility(int visibility)
    {
        // Only GONE stops the animation; VISIBLE and INVISIBLE both start it, and the null check
        // covers any call made before the constructor assigns the final field.
        if (visibility == View.GONE)
        {
            if (animation != null)
            {
                animation.stop();
            }
        }
        else
        {
            if (animation != null)
            {
                animation.start();
            }
        }

        super.setVisibility(visibility);
    }

    public void showPermissionError()
    {
        tvLoadingMessage.setText("您没有权限");
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.bt_live_nonetwork)
        {
            if (onErrorClickListener != null)
            {
                // A true result means the retry was accepted: the loading layout is shown and the
                // network error panel hidden; on false the panel stays as it is.
                if (onErrorClickListener.onRetryClick())
                {
                    layoutLoading.setVisibility(View.VISIBLE);
                    layoutNetworkError.setVisibility(View.GONE);
                }
            }

        }
        else if (id == R.id.bt_connect_error)
        {

            if (onErrorClickListener != null)
            {
                if (onErrorClickListener.onRetryClick())
                {
                    layoutLoading.setVisibility(View.VISIBLE);
                    layoutError.setVisibility(View.GONE);
                }
            }
        }
        else if (id == R.id.img_network_error_back || id == R.id.img_error_back)
        {
            if (onErrorClickListener != null)
            {
                // Both back images route to the same callback, and no panel visibility changes
                // here.
                onErrorClickListener.backClick();
            }
        }
    }


    /**
     * Callbacks for the error panels: the boolean from onRetryClick decides whether the panel
     * closes, while backClick returns nothing.
     */
    public interface OnErrorClickListener
    {
        boolean onRetryClick();
        void backClick();
    }
}
