/*
 * An overlay that switches a chat area between three states: loading, error with a retry button,
 * and hidden. frame_chat wraps both the loading and the error layout. showImLoading and
 * showImLoadingError make the wrapper visible and show exactly one of the two inner layouts, while
 * hideImLoading hides only the wrapper. A tap on the retry button is forwarded to the
 * RetryClickListener set through setOnRetryClickListener.
 */
package com.allenex.lib.live_module.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;

import com.allenex.lib.live_module.R;

public class LiveLoadingImView extends FrameLayout implements View.OnClickListener {
    private FrameLayout frameChat;
    private LinearLayout chatLayoutLoading;
    private ContentLoadingProgressBar pbLoading;
    private LinearLayout chatLayoutError;
    private ImageView appViewIv;
    private Button chatErrorBtn;

    public void setOnRetryClickListener(RetryClickListener retryClickListener) {
        this.retryClickListener = retryClickListener;
    }

    /**
     * Null until setOnRetryClickListener is called, and while it is null retry taps are ignored.
     */
    RetryClickListener retryClickListener; //重试点击监听

    public LiveLoadingImView(@NonNull Context context) {
        this(context, null);
    }

    public LiveLoadingImView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveLoadingImView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.live_im_loading, this);
        initView();
    }

    private void initView() {
        frameChat = (FrameLayout) findViewById(R.id.frame_chat);
        chatLayoutLoading =  findViewById(R.id.layout_loading);
        pbLoading =  findViewById(R.id.pb_loading);
        chatLayoutError =  findViewById(R.id.layout_error);
        appViewIv =  findViewById(R.id.img_error);
        chatErrorBtn =  findViewById(R.id.btn_error);

        chatErrorBtn.setOnClickListener(this);
    }

    /**
     * 显示控制
     */
    public void showImLoading() {
        frameChat.setVisibility(VISIBLE);
        chatLayoutLoading.setVisibility(VISIBLE);
        chatLayoutError.setVisibility(GONE);
    }

    /**
     * Leaves the inner loading and error visibilities as they were; the next show call sets them
     * again.
     */
    public void hideImLoading() {
        frameChat.setVisibility(GONE);
    }

    public void showImLoadingError() {
        frameChat.setVisibility(VISIBLE);
        chatLayoutLoading.setVisibility(GONE);
        chatLayoutError.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_error) {
            if (retryClickListener != null) {
                retryClickListener.retryClick();
            }
        }
    }

    /**
     * Called once for each retry tap, provided a listener is set.
     */
    public interface RetryClickListener {
        void retryClick();

    }

}
