package com.allenex.lib.base_module.core;

import android.view.View;

import androidx.annotation.IdRes;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.base_module.utils.DialogUtils;
import com.allenex.lib.view.emptyview.EmptyViewLayout;

/**
 * Activity with the loading / content / empty / error states of BaseContract.BaseView, shown in
 * an EmptyViewLayout around one view of the layout (initEmptyViewLayout), plus a waiting dialog.
 * Without an EmptyViewLayout, loading uses the waiting dialog and errors a toast.
 */
public abstract class BaseEmptyViewActivity extends BaseActivity implements BaseContract.BaseView {

    protected EmptyViewLayout mEmptyViewLayout;
    private WaitingDialog waitingDialog;

    /**
     * Wraps the view with this id in an EmptyViewLayout.
     */
    protected void initEmptyViewLayout(@IdRes int id) {
        initEmptyViewLayout(findViewById(id));
    }

    protected void initEmptyViewLayout(View view) {
        EmptyViewLayout layout = EmptyViews.wrap(view);
        if (layout != null) {
            setEmptyView(layout);
        }
    }

    /**
     * Takes the EmptyViewLayout into use; its retry button calls errorButtonListener().
     * Overrides call super first, then adjust messages and images.
     */
    protected void setEmptyView(EmptyViewLayout emptyViewLayout) {
        mEmptyViewLayout = emptyViewLayout;
        if (emptyViewLayout != null) {
            emptyViewLayout.setErrorButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorButtonListener();
                }
            });
        }
    }

    /**
     * Retry button of the error views. Overrides call super, then reload.
     */
    public void errorButtonListener() {
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.showLoading();
        }
    }

    @Override
    public void showLoading() {
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.showLoading();
        } else {
            showWaiting();
        }
    }

    @Override
    public void showContent() {
        hideOtherLoading();
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.showContent();
        }
    }

    @Override
    public void showEmpty() {
        hideOtherLoading();
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.showEmpty();
        }
    }

    @Override
    public void showDataError(String msg) {
        hideOtherLoading();
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.showDataError();
            if (msg != null && msg.length() > 0) {
                mEmptyViewLayout.setDataErrorMessage(msg);
            }
        } else {
            showToast(msg);
        }
    }

    @Override
    public void showNetError(String msg) {
        hideOtherLoading();
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.showNetError();
        } else {
            showToast(msg);
        }
    }

    /**
     * Default for code 9: the base "logged in elsewhere" dialog, which leads to the login screen.
     */
    @Override
    public void userLoginOtherPlace(String msg) {
        hideOtherLoading();
        DialogUtils.showUserLoginOtherPlaceDialog(this);
    }

    /**
     * Shows the waiting dialog (back key closes it).
     */
    public void showWaiting() {
        getWaitingDialog().show(true);
    }

    /**
     * Shows the waiting dialog for an operation that must not be left (back key does not close it).
     */
    public void showDialogLoading() {
        getWaitingDialog().show(false);
    }

    /**
     * Hides the waiting dialog.
     */
    public void hideOtherLoading() {
        if (waitingDialog != null) {
            waitingDialog.hide();
        }
    }

    private WaitingDialog getWaitingDialog() {
        if (waitingDialog == null) {
            waitingDialog = new WaitingDialog(this);
        }
        return waitingDialog;
    }

    @Override
    protected void onDestroy() {
        hideOtherLoading();
        super.onDestroy();
    }
}
