/*
 * Adds screen-state switching on top of the toolbar activity. After the layout exists it looks up
 * a MultipleStatusView by the subclass's getStatusId() and wires its retry click to
 * onRetryClick(). Each IStatusView call forwards to that view. An empty message shows the status
 * view's default screen; a non-empty one shows a custom view created on first use and reused
 * afterwards. If the id is not found, every status call does nothing.
 */
package com.allenex.lib.live_module.mvp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

public abstract class BaseToolBarStatusActivity extends BaseToolBarActivity implements IStatusView {
    /**
     * Null when the layout has no view with getStatusId(); every status method checks this first.
     */
    protected MultipleStatusView mainStatusView;
    /**
     * These custom views are created lazily, one per state, and reused so each call only changes
     * the message.
     */
    private   CustomEmptyView    customEmptyView;
    private   CustomErrorView    customErrorView;
    private   CustomNoNetworkView      customNoNetworkView;
    private   CustomNoPermissionView   customNoPermissionView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so the content view built by getLayoutView is already in
        // place for the lookup.
        mainStatusView = findViewById(getStatusId());
        // 如果没有 MultipleStatusView 则无法使用 status功能
        if (mainStatusView == null) {
            return;
        }
        mainStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetryClick();
            }
        });
    }

    /**
     * 用于自定义 MultipleStatusView 的id
     *
     * @see MultipleStatusView
     */
    @IdRes
    protected abstract int getStatusId();

    @Override
    public void showLoading() {
        if (mainStatusView == null) {
            return;
        }
        mainStatusView.showLoading();
    }

    @Override
    public void showEmpty(String message) {
        if (mainStatusView == null) {
            return;
        }
        // TextUtils.isEmpty treats both null and "" as empty, so either one shows the default
        // empty screen.
        if (TextUtils.isEmpty(message)) {
            mainStatusView.showEmpty();
        } else {
            if (customEmptyView == null) {
                customEmptyView = new CustomEmptyView(mainStatusView.getContext());
            }
            customEmptyView.setMessage(message);
            // Shows the same customEmptyView instance each time with its text replaced.
            mainStatusView.showEmpty(customEmptyView,
                    MultipleStatusView.DEFAULT_LAYOUT_PARAMS);
        }
    }

    @Override
    public void showError(String message) {
        if (mainStatusView == null) {
            return;
        }
        // Same pattern as showEmpty: a null or empty message shows the default error screen,
        // otherwise the reused custom error view.
        if (TextUtils.isEmpty(message)) {
            mainStatusView.showError();
        } else {
            if (customErrorView == null) {
                customErrorView = new CustomErrorView(mainStatusView.getContext());
            }
            customErrorView.setMessage(message);
            mainStatusView.showError(customErrorView,
                    MultipleStatusView.DEFAULT_LAYOUT_PARAMS);
        }
    }

    @Override
    public void showNoNetwork(@Nullable String message) {
        if (mainStatusView == null) {
            return;
        }
        // A null or empty message shows the default no-network screen, otherwise the reused custom
        // view.
        if (TextUtils.isEmpty(message)) {
            mainStatusView.showNoNetwork();
        } else {
            if (customNoNetworkView == null) {
                customNoNetworkView = new CustomNoNetworkView(mainStatusView.getContext());
            }
            customNoNetworkView.setMessage(message);
            mainStatusView.showNoNetwork(customNoNetworkView,
                    MultipleStatusView.DEFAULT_LAYOUT_PARAMS);
        }
    }

    @Override
    public void showNoPermission(@Nullable String message) {
        if (mainStatusView == null) {
            return;
        }
        // A null or empty message shows the default no-permission screen, otherwise the reused
        // custom view.
        if (TextUtils.isEmpty(message)) {
            mainStatusView.showNoPermission();
        } else {
            if (customNoPermissionView == null) {
                customNoPermissionView = new CustomNoPermissionView(mainStatusView.getContext());
            }
            customNoPermissionView.setMessage(message);
            mainStatusView.showNoPermission(customNoPermissionView,
                    MultipleStatusView.DEFAULT_LAYOUT_PARAMS);
        }
    }

    @Override
    public void showContent() {
        if (mainStatusView == null) {
            return;
        }
        mainStatusView.showContent();
    }

    /**
     * 由子类实现如:刷新
     */
    protected void onRetryClick() {

    }
}
