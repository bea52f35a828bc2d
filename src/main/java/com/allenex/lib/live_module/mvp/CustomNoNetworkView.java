/*
 * No-network view that inflates its layout into itself under a fixed no_network_view id.
 * BaseToolBarStatusActivity uses it to show a custom message in place of the default no-network
 * screen.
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

public class CustomNoNetworkView extends FrameLayout {
    public CustomNoNetworkView(@NonNull Context context) {
        this(context, null);
    }

    public CustomNoNetworkView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomNoNetworkView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.multiple_status_custom_no_network_view, this);
        setId(R.id.no_network_view);
    }

    public void setMessage(String message) {
        // Null or empty input keeps the layout's default text.
        if (!TextUtils.isEmpty(message)) {
            ((TextView) findViewById(R.id.app_message_tv)).setText(message);
        }
    }
}
