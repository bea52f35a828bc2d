package com.allenex.lib.base_module.core;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.base_module.utils.DialogUtils;
import com.allenex.lib.view.emptyview.EmptyViewLayout;

/**
 * Fragment with the loading / content / empty / error states of BaseContract.BaseView, shown in
 * an EmptyViewLayout around one view of the layout (initEmptyViewLayout), plus a waiting dialog.
 * The inflated layout (mView) sits in a plain frame that is the fragment's view, so even the
 * layout's root can be wrapped.
 */
public abstract class BaseEmptyViewFragment extends BaseFragment implements BaseContract.BaseView {

    protected EmptyViewLayout mEmptyViewLayout;
    private WaitingDialog waitingDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View content = super.onCreateView(inflater, container, savedInstanceState);
        FrameLayout holder = new FrameLayout(inflater.getContext());
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        if (lp != null) {
            // The frame takes the root's place in the container; the root fills the frame as far
            // as its own size allows.
            holder.setLayoutParams(lp);
            holder.addView(content, new FrameLayout.LayoutParams(
                    lp.width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : lp.width,
                    lp.height == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : lp.height));
        } else {
            holder.addView(content);
        }
        return holder;
    }

    /**
     * Wraps the view with this id (looked up in mView) in an EmptyViewLayout.
     */
    protected void initEmptyViewLayout(@IdRes int id) {
        EmptyViewLayout layout = EmptyViews.wrap(mView.findViewById(id));
        if (layout != null) {
            setEmptyView(layout);
        }
    }

    /**
     * Takes the EmptyViewLayout into use; its retry button calls errorButtonListener().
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

    @Override
    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg) && getContext() != null) {
            Toast.makeText(getContext().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Default for code 9: the base "logged in elsewhere" dialog, which leads to the login screen.
     */
    @Override
    public void userLoginOtherPlace(String msg) {
        hideOtherLoading();
        if (getActivity() != null) {
            DialogUtils.showUserLoginOtherPlaceDialog(getActivity());
        }
    }

    /**
     * Shows the waiting dialog (back key closes it).
     */
    public void showWaiting() {
        WaitingDialog dialog = getWaitingDialog();
        if (dialog != null) {
            dialog.show(true);
        }
    }

    /**
     * Shows the waiting dialog for an operation that must not be left (back key does not close it).
     */
    public void showDialogLoading() {
        WaitingDialog dialog = getWaitingDialog();
        if (dialog != null) {
            dialog.show(false);
        }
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
        if (waitingDialog == null && getActivity() != null) {
            waitingDialog = new WaitingDialog(getActivity());
        }
        return waitingDialog;
    }

    @Override
    public void onDestroyView() {
        hideOtherLoading();
        super.onDestroyView();
    }
}
