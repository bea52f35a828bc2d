/*
 * Inflates the empty-page layout into this FrameLayout and lets callers replace its message text.
 * MultipleStatusView uses it as its default empty page.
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

/**
 * An empty page whose message can be changed after creation.
 */
public class CustomEmptyView extends FrameLayout {
    public CustomEmptyView(@NonNull Context context) {
        this(context, null);
    }

    public CustomEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout's views become children of this view itself. The fixed id empty_view lets the
        // page be found by id.
        inflate(context, R.layout.multiple_status_custom_empty_view, this);
        setId(R.id.empty_view);
    }

    public void setMessage(String message) {
        // A null or empty message keeps the layout's default text.
        if (!TextUtils.isEmpty(message)) {
            ((TextView) findViewById(R.id.app_message_tv)).setText(message);
        }
    }
}
