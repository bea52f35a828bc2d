/*
 * Base fragment that routes the IView state calls (loading, empty, error, no network, no
 * permission, content) to one MultipleStatusView in the subclass layout. onViewCreated looks that
 * view up by the id from getStatusId and forwards its retry clicks to onRetryClick. Every show
 * method first checks the lookup result, so all of them do nothing before onViewCreated or when
 * the layout lacks that id. A non-empty message makes the show method build a custom status view
 * on first use, store it in a field and reuse it with the new message on later calls.
 */
package com.allenex.lib.live_module.mvp.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allenex.lib.live_module.mvp.CustomEmptyView;
import com.allenex.lib.live_module.mvp.CustomErrorView;
import com.allenex.lib.live_module.mvp.CustomNoNetworkView;
import com.allenex.lib.live_module.mvp.CustomNoPermissionView;
import com.allenex.lib.live_module.mvp.IView;
import com.allenex.lib.live_module.mvp.MultipleStatusView;

/**
 * <pre>
 *     desc   : 包含状态的Fragment基类
 * </pre>
 */

public abstract class BaseStatusFragment extends AbstractLazyLoadFragment implements IView {

    //主要状态View
    protected MultipleStatusView mainStatusView;

    //自定义状态View
    protected CustomEmptyView customEmptyView;
    /**
     * Each custom view below is created by its matching show method the first time it gets a
     * non-empty message, then reused; it stays null if only the default views are ever shown.
     */
    protected CustomErrorView customErrorView;
    protected CustomNoNetworkView customNoNetworkView;
    protected CustomNoPermissionView customNoPermissionView;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only delegates to the lazy-load base; the status view is looked up later, in
        // onViewCreated, once the inflated hierarchy exists.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //初始化MultipleStatusView
        mainStatusView = view.findViewById(getStatusId());

        // A layout without the status id gives null here, so no retry listener is set and every
        // show method below becomes a no-op.
        if (mainStatusView != null) {
            mainStatusView.setOnRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRetryClick();
                }
            });
        }

    }

    /**
     * Must name a MultipleStatusView inside this fragment's own layout, because the lookup
     * searches only the view passed to onViewCreated.
     */
    @IdRes
    protected abstract int getStatusId();


    /**
     * 获取mainStatusView
     */
    public MultipleStatusView getStatusView() {
        return mainStatusView;
    }

    /**
     * 点击重试按钮
     */
    protected void onRetryClick() {

    }

    @Override
    public void showLoading() {
        if (mainStatusView != null) {
            mainStatusView.showLoading();
        }
    }

    @Override
    public void showEmpty(String msg) {
        if (mainStatusView != null) {
            // Null or empty text falls back to the built-in empty layout; any other text, e.g. "No
            // orders", goes into the shared CustomEmptyView, which replaces the previous message.
            if (TextUtils.isEmpty(msg)) {
                mainStatusView.showEmpty();
            } else {
                if (customEmptyView == null) {
                    // Built with the status view's context, so it can only come into being after
                    // onViewCreated has found that view.
                    customEmptyView = new CustomEmptyView(mainStatusView.getContext());
                }
                customEmptyView.setMessage(msg);
                mainStatusView.showEmpty(customEmptyView, MultipleStatusView.DEFAULT_LAYOUT_PARAMS);
            }
        }
    }

    @Override
    public void showError(String msg) {
        if (mainStatusView != null) {
            if (TextUtils.isEmpty(msg)) {
                mainStatusView.showError();
            } else {
                if (customErrorView == null) {
                    customErrorView = new CustomErrorView(mainStatusView.getContext());
                }
                customErrorView.setMessage(msg);
                mainStatusView.showError(customErrorView, MultipleStatusView.DEFAULT_LAYOUT_PARAMS);
            }
        }
    }

    @Override
    public void showNoNetwork(@Nullable String extra) {
        if (mainStatusView != null) {
            // extra may be null; TextUtils.isEmpty treats null like an empty string, so both cases
            // select the default no-network view.
            if (TextUtils.isEmpty(extra)) {
                mainStatusView.showNoNetwork();
            } else {
                if (customNoNetworkView == null) {
                    customNoNetworkView = new CustomNoNetworkView(mainStatusView.getContext());
                }
                customNoNetworkView.setMessage(extra);
                mainStatusView.showNoNetwork(customNoNetworkView, MultipleStatusView.DEFAULT_LAYOUT_PARAMS);
            }
        }
    }

    @Override
    public void showNoPermission(@Nullable String extra) {
        if (mainStatusView != null) {
            if (TextUtils.isEmpty(extra)) {
                mainStatusView.showNoPermission();
            } else {
                if (customNoPermissionView == null) {
                    customNoPermissionView = new CustomNoPermissionView(mainStatusView.getContext());
                }
                customNoPermissionView.setMessage(extra);
                mainStatusView.showNoPermission(customNoPermissionView, MultipleStatusView.DEFAULT_LAYOUT_PARAMS);
            }
        }
    }

    @Override
    public void showContent() {
        if (mainStatusView != null) {
            mainStatusView.showContent();
        }
    }
}
