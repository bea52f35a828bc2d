package com.allenex.lib.base_module.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import com.allenex.lib.base_module.R;

/**
 * The small "加载中…" dialog behind showWaiting / showDialogLoading / hideOtherLoading of the base
 * activities and fragments. One instance per screen; showing twice keeps a single dialog.
 */
class WaitingDialog {

    private final Context context;
    private Dialog dialog;

    WaitingDialog(Context context) {
        this.context = context;
    }

    /**
     * May be called from a worker thread (screens call showWaiting in doOnSubscribe upstream of their
     * subscribeOn); the dialog is then shown on the main thread.
     *
     * @param cancelable whether the back key may close it
     */
    void show(final boolean cancelable) {
        Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.runOnUiThread(() -> show(cancelable));
            return;
        }
        if (dialog == null) {
            dialog = new Dialog(context, R.style.loading_dialog);
            dialog.setContentView(R.layout.base_dialog_loading);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.setCancelable(cancelable);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    void hide() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(this::hide);
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
