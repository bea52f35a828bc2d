package com.allenex.lib.live_module.mvp;

/**
 * What every screen offers its presenter: toasts and a blocking loading dialog.
 */
public interface IBaseView {

    void showToast(String message);

    void showToast(int msgId);

    void showDialogLoading();

    void hideDialogLoading();
}
