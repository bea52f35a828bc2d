/*
 * Error-state view that inflates its layout into itself and takes a fixed error_view id.
 * setMessage replaces the text only when a non-empty message is given, and the retry view can be
 * shown or hidden separately.
 */
package com.allenex.lib.live_module.mvp;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allenex.lib.live_module.R;

public class CustomErrorView extends FrameLayout {
    public CustomErrorView(@NonNull Context context) {
        this(context, null);
    }

    public CustomErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomErrorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.multiple_status_custom_error_view, this);
        setId(R.id.error_view);
    }

    public void setMessage(String message) {
        // Null or empty input leaves the text the layout already shows.
        if (!TextUtils.isEmpty(message)) {
            ((TextView) findViewById(R.id.app_message_tv)).setText(message);
        }
    }

    /**
     * Accepts View.VISIBLE, INVISIBLE or GONE for the retry view in the inflated layout.
     */
    public void setRetryViewVisibility(int visibility) {
        findViewById(R.id.error_retry_view).setVisibility(visibility);
    }
}
