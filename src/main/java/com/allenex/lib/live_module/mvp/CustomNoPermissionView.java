/*
 * No-permission view that inflates its layout into itself under a fixed no_permission_view id.
 * BaseToolBarStatusActivity uses it to show a custom message on the no-permission screen.
 */
package com.allenex.lib.live_module.mvp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allenex.lib.live_module.R;

public class CustomNoPermissionView extends FrameLayout {
    public CustomNoPermissionView(@NonNull Context context) {
        this(context, null);
    }

    public CustomNoPermissionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomNoPermissionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.multiple_status_custom_no_permission_view, this);
        setId(R.id.no_permission_view);
    }

    /**
     * Unlike the other custom status views, this sets any text it is given, so an empty string
     * clears the layout's text.
     */
    public void setMessage(String message) {
        ((TextView) findViewById(R.id.app_message_tv)).setText(message);
    }
}
