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
 * Confirmation dialog: a title, a message and two buttons. The confirm button runs the given
 * listener (which decides whether to dismiss); the cancel button only dismisses.
 */
public class CEAlertView extends Dialog {
    private String title;
    private String content;
    private String buttonCancel;
    private String buttonConfirm;
    private View.OnClickListener confirmClickListener;

    /**
     * @param title         dialog title (hidden when empty)
     * @param content       message (hidden when empty)
     * @param clickListener action of the confirm button
     * @param buttonCancel  label of the cancel button (layout default when empty)
     * @param buttonConfirm label of the confirm button (layout default when empty)
     */
    public CEAlertView(Context context, String title, String content, View.OnClickListener clickListener,
                       String buttonCancel, String buttonConfirm) {
        super(context, R.style.Dialog);
        this.title = title;
        this.content = content;
        this.confirmClickListener = clickListener;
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
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (confirmClickListener != null) {
            confirmView.setOnClickListener(confirmClickListener);
        } else {
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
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
