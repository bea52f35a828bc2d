package com.allenex.lib.play_module.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.allenex.lib.play_module.R;

/**
 * Message dialogs of the player screens (layout widget_custom_dialog, style customDialog). At most
 * one of them is shown at a time: a call while one is showing is dropped. The context must be an
 * Activity, a Dialog cannot be shown from an application context.
 */
public class DialogManager {

    private static Dialog dialog;

    /**
     * A message with one button that only closes the dialog.
     *
     * @param msg   the message
     * @param title the title; null or "" keeps the layout's (empty) title
     * @param btn   the button text; null or "" keeps "确定"
     */
    public static void showMsgDialog(Context context, String msg, String title, String btn) {
        if (!canShow(context)) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.widget_custom_dialog, null);
        TextView content = view.findViewById(R.id.custom_dialog_content_tv);
        content.setText(msg);
        setTitle(view, title);
        TextView confirm = view.findViewById(R.id.custom_dialog_confirm_tv);
        if (!StringUtil.isEmpty(btn)) {
            confirm.setText(btn);
        }
        final Dialog shown = newDialog(context, view);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shown.dismiss();
            }
        });
        shown.show();
    }

    /**
     * A message with a cancel and a confirm button; the dialog closes before the listener runs.
     *
     * @param msg           the message
     * @param title         the title (提示)
     * @param cancel        the cancel button text, leads to noClick
     * @param ok            the confirm button text, leads to yesClick
     * @param clickListener must not be null
     */
    public static void showNormalDialog(Context context, String msg, String title, String cancel, String ok, final CustomDialogCloseListener clickListener) {
        if (!canShow(context)) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.widget_custom_dialog, null);
        TextView content = view.findViewById(R.id.custom_dialog_content_tv);
        content.setText(msg);
        setTitle(view, title);
        TextView confirm = view.findViewById(R.id.custom_dialog_confirm_tv);
        if (!StringUtil.isEmpty(ok)) {
            confirm.setText(ok);
        }
        TextView cancelView = view.findViewById(R.id.custom_dialog_cancle_tv);
        cancelView.setVisibility(View.VISIBLE);
        if (!StringUtil.isEmpty(cancel)) {
            cancelView.setText(cancel);
        }
        final Dialog shown = newDialog(context, view);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shown.dismiss();
                clickListener.yesClick();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shown.dismiss();
                clickListener.noClick();
            }
        });
        shown.show();
    }

    /**
     * Whether a dialog of this class is showing now.
     */
    public static boolean isShowing() {
        if (dialog != null) {
            Activity owner = dialog.getOwnerActivity();
            if (owner != null && (owner.isFinishing() || owner.isDestroyed())) {
                dialog = null;
            }
        }
        return dialog != null && dialog.isShowing();
    }

    private static boolean canShow(Context context) {
        if (context == null || isShowing()) {
            return false;
        }
        return !(context instanceof Activity) || !((Activity) context).isFinishing();
    }

    private static void setTitle(View view, String title) {
        TextView titleView = view.findViewById(R.id.custom_dialog_title_tv);
        if (StringUtil.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    private static Dialog newDialog(Context context, View view) {
        dialog = new Dialog(context, R.style.customDialog);
        if (context instanceof Activity) {
            dialog.setOwnerActivity((Activity) context);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * yesClick runs after the confirm button closed the dialog, noClick after the cancel button.
     */
    public interface CustomDialogCloseListener {
        void yesClick();

        void noClick();
    }
}
