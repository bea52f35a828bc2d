package com.allenex.app.dongaogxpx.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.allenex.app.dongaogxpx.R;

/**
 * Dialog of the live-channel list (no access to a channel): a message and two buttons, each with
 * its own listener.
 */
public class CELiveAlertView extends Dialog {
    private String title;
    private String content;
    private String buttonCancel;
    private String buttonConfirm;
    private View.OnClickListener confirmClickListener;
    private View.OnClickListener cancelClickListener;

    /**
     * @param title                main message (hidden when empty)
     * @param content              secondary text (hidden when empty)
     * @param confirmClickListener action of the confirm (right) button; null = dismiss
     * @param cancelClickListener  action of the cancel (left) button; null = dismiss
     * @param buttonCancel         label of the cancel button
     * @param buttonConfirm        label of the confirm button
     */
    public CELiveAlertView(Context context, String title, String content,
                           View.OnClickListener confirmClickListener,
                           View.OnClickListener cancelClickListener,
                           String buttonCancel, String buttonConfirm) {
        super(context, R.style.Dialog);
        this.title = title;
        this.content = content;
        this.confirmClickListener = confirmClickListener;
        this.cancelClickListener = cancelClickListener;
        this.buttonCancel = buttonCancel;
        this.buttonConfirm = buttonConfirm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ce_alert_view_layout);
        TextView titleView = findViewById(R.id.ce_alert_title);
        TextView contentView = findViewById(R.id.ce_alert_content);
        TextView cancelView = findViewById(R.id.ce_alert_cancel);
        TextView confirmView = findViewById(R.id.ce_alert_confirm);

        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(content);
        }
        if (!TextUtils.isEmpty(buttonCancel)) {
            cancelView.setText(buttonCancel);
        }
        if (!TextUtils.isEmpty(buttonConfirm)) {
            confirmView.setText(buttonConfirm);
        }
        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        cancelView.setOnClickListener(cancelClickListener != null ? cancelClickListener : dismissListener);
        confirmView.setOnClickListener(confirmClickListener != null ? confirmClickListener : dismissListener);
    }

    /**
     * The back key no longer closes the dialog; only its buttons do.
     */
    public void setCanotBackPress() {
        setCancelable(false);
        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }
}
