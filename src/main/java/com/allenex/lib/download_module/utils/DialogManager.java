/*
 * Builds the download screens' dialogs from one inflated layout and keeps the dialog made last in
 * a static field. Both show methods first call isShowing, then let newDialog create, configure and
 * record the dialog. The dialog's dismiss listener clears the field, but only while the field
 * still refers to that dialog. showUserLoginOtherPlace goes through the app provider when there is
 * one, otherwise it falls back to the one-button dialog.
 */
package com.allenex.lib.download_module.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.download_module.R;

/**
 * Message dialogs of the download screens (layout widget_custom_dialog). At most one of them shows at
 * a time: a call while one is showing is dropped.
 */
public class DialogManager {

    /**
     * Set by newDialog and cleared by its dismiss listener or by isShowing; the one-at-a-time
     * check reads it.
     */
    private static Dialog dialog;

    /**
     * One-button message; the button only closes it. Without an Activity to show on, the message
     * becomes a toast.
     */
    public static void showMsgDialog(Context context, String msg, String title, String btn) {
        // A Dialog needs an Activity window, so any other context gets a toast instead; a null
        // context shows nothing.
        if (!(context instanceof Activity)) {
            if (context != null) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (isShowing()) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.widget_custom_dialog, null);
        TextView content = view.findViewById(R.id.custom_dialog_content_tv);
        content.setText(msg);
        TextView titleView = view.findViewById(R.id.custom_dialog_title_tv);
        // The title row is always made visible; a null or empty title keeps the layout's default
        // text.
        titleView.setVisibility(View.VISIBLE);
        if (title != null && !title.equals("")) {
            titleView.setText(title);
        }
        TextView confirm = view.findViewById(R.id.custom_dialog_confirm_tv);
        if (btn != null && !btn.equals("")) {
            confirm.setText(btn);
        }
        // The click listener closes this local dialog rather than the static field, which a later
        // dialog may already have replaced.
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
     * Cancel and confirm buttons: confirm calls yesClick, cancel noClick, both after closing.
     */
    public static void showNormalDialog(Activity activity, String msg, String title, String cancel, String ok,
                                        final CustomDialogCloseListener clickListener) {
        // Unlike showMsgDialog there is no toast fallback: the call is dropped and neither
        // callback runs.
        if (activity == null || isShowing()) {
            return;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.widget_custom_dialog, null);
        TextView content = view.findViewById(R.id.custom_dialog_content_tv);
        content.setText(msg);
        TextView titleView = view.findViewById(R.id.custom_dialog_title_tv);
        titleView.setVisibility(View.VISIBLE);
        if (title != null && !title.equals("")) {
            titleView.setText(title);
        }
        TextView confirm = view.findViewById(R.id.custom_dialog_confirm_tv);
        if (ok != null && !ok.equals("")) {
            confirm.setText(ok);
        }
        TextView cancelView = view.findViewById(R.id.custom_dialog_cancle_tv);
        cancelView.setVisibility(View.VISIBLE);
        if (cancel != null && !cancel.equals("")) {
            cancelView.setText(cancel);
        }
        final Dialog shown = newDialog(activity, view);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the callback, so isShowing already reports false if
                // the callback opens another dialog.
                shown.dismiss();
                if (clickListener != null) {
                    clickListener.yesClick();
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shown.dismiss();
                if (clickListener != null) {
                    clickListener.noClick();
                }
            }
        });
        shown.show();
    }

    /**
     * The account was signed in elsewhere: the app's own dialog (through the app provider) clears the
     * login and goes back to the home screen.
     */
    public static void showUserLoginOtherPlace(Activity activity, String msg) {
        Context app = BaseApplication.getContext();
        // The provider route needs the application context to be a BaseApplication with a
        // provider; otherwise the message appears in the one-button dialog with the default title
        // and button 确定.
        if (app instanceof BaseApplication && ((BaseApplication) app).getAppProvider() != null) {
            ((BaseApplication) app).getAppProvider().showDialog(activity, msg);
        } else {
            showMsgDialog(activity, msg, "", "确定");
        }
    }

    /**
     * A dialog whose activity is finishing or gone no longer counts as showing.
     */
    private static boolean isShowing() {
        // Clearing the field lets a new dialog show when the old one's activity went away without
        // a dismiss callback; a dialog without an owner is judged only by isShowing.
        if (dialog != null) {
            Activity owner = dialog.getOwnerActivity();
            if (owner != null && (owner.isFinishing() || owner.isDestroyed())) {
                dialog = null;
            }
        }
        return dialog != null && dialog.isShowing();
    }

    private static Dialog newDialog(Context context, View view) {
        dialog = new Dialog(context, R.style.customDialog);
        if (context instanceof Activity) {
            dialog.setOwnerActivity((Activity) context);
        }
        // Neither outside touches nor the back key close it, so the user leaves it through its
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface closed) {
                // The identity check stops an older dialog's late dismissal from clearing the
                // field while a newer dialog is recorded.
                if (dialog == closed) {
                    dialog = null;
                }
            }
        });
        return dialog;
    }

    public interface CustomDialogCloseListener {
        void yesClick();

        void noClick();
    }
}
