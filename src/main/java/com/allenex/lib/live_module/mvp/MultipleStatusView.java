/*
 * Switches a RelativeLayout between its content children and one status page by visibility alone.
 * Status views are made on first use or taken from the caller, and are recorded in statusViews.
 * show makes the chosen page visible and every other child GONE, and showContent reverses this, so
 * any child not in statusViews counts as content. Error and no-network pages get their click
 * listener when they are added, and it forwards each tap to the retry listener set at that moment.
 */
package com.allenex.lib.live_module.mvp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A page that shows either its content (the children given in XML or added later) or one status
 * view: loading, empty, error, no network or no permission. Each status has a default view
 * (CustomLoadIngView, CustomEmptyView, CustomErrorView, CustomNoNetworkView,
 * CustomNoPermissionView) and can be shown with a view of the caller instead. A tap on the retry
 * view of the error / no network pages (or on the page, when it has none) goes to the retry
 * listener.
 */
public class MultipleStatusView extends RelativeLayout {

    /**
     * Values of viewStatus returned by getViewStatus. It stays STATUS_CONTENT until a status page
     * is shown.
     */
    public static final int STATUS_CONTENT = 0x00;
    public static final int STATUS_LOADING = 0x01;
    public static final int STATUS_EMPTY = 0x02;
    public static final int STATUS_ERROR = 0x03;
    public static final int STATUS_NO_NETWORK = 0x04;
    public static final int STATUS_NO_PERMISSION = 0x05;

    /**
     * Shared by every default page. addStatusView copies it for each view, so the static instance
     * itself is never attached to a child.
     */
    public static final RelativeLayout.LayoutParams DEFAULT_LAYOUT_PARAMS =
            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    private View loadingView;
    private View emptyView;
    private View errorView;
    private View noNetworkView;
    private View noPermissionView;
    /**
     * The status views this class added; every other child is content.
     */
    private final List<View> statusViews = new ArrayList<>();
    private OnClickListener onRetryClickListener;
    private int viewStatus = STATUS_CONTENT;

    public MultipleStatusView(@NonNull Context context) {
        this(context, null);
    }

    public MultipleStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getViewStatus() {
        return viewStatus;
    }

    public void setOnRetryClickListener(OnClickListener onRetryClickListener) {
        this.onRetryClickListener = onRetryClickListener;
    }

    public void showLoading() {
        // The default loading page is created and added once, then reused by later calls.
        if (loadingView == null) {
            loadingView = new CustomLoadIngView(getContext());
            addStatusView(loadingView, DEFAULT_LAYOUT_PARAMS);
        }
        show(STATUS_LOADING, loadingView);
    }

    public void showEmpty() {
        if (emptyView == null) {
            emptyView = new CustomEmptyView(getContext());
            addStatusView(emptyView, DEFAULT_LAYOUT_PARAMS);
        }
        show(STATUS_EMPTY, emptyView);
    }

    /**
     * replace swaps the previous empty page, default or custom, for view. Passing the same view
     * again keeps it as it is.
     */
    public void showEmpty(View view, ViewGroup.LayoutParams layoutParams) {
        emptyView = replace(emptyView, view, layoutParams);
        show(STATUS_EMPTY, emptyView);
    }

    public void showError() {
        if (errorView == null) {
            errorView = new CustomErrorView(getContext());
            addStatusView(errorView, DEFAULT_LAYOUT_PARAMS);
        }
        show(STATUS_ERROR, errorView);
    }

    public void showError(View view, ViewGroup.LayoutParams layoutParams) {
        errorView = replace(errorView, view, layoutParams);
        show(STATUS_ERROR, errorView);
    }

    public void showNoNetwork() {
        if (noNetworkView == null) {
            noNetworkView = new CustomNoNetworkView(getContext());
            addStatusView(noNetworkView, DEFAULT_LAYOUT_PARAMS);
        }
        show(STATUS_NO_NETWORK, noNetworkView);
    }

    public void showNoNetwork(View view, ViewGroup.LayoutParams layoutParams) {
        noNetworkView = replace(noNetworkView, view, layoutParams);
        show(STATUS_NO_NETWORK, noNetworkView);
    }

    public void showNoPermission() {
        if (noPermissionView == null) {
            noPermissionView = new CustomNoPermissionView(getContext());
            addStatusView(noPermissionView, DEFAULT_LAYOUT_PARAMS);
        }
        show(STATUS_NO_PERMISSION, noPermissionView);
    }

    public void showNoPermission(View view, ViewGroup.LayoutParams layoutParams) {
        noPermissionView = replace(noPermissionView, view, layoutParams);
        show(STATUS_NO_PERMISSION, noPermissionView);
    }

    /**
     * Hides the status views and shows the content again.
     */
    public void showContent() {
        viewStatus = STATUS_CONTENT;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Content children become VISIBLE again, including those added after construction,
            // because only entries of statusViews stay hidden.
            child.setVisibility(statusViews.contains(child) ? View.GONE : View.VISIBLE);
        }
    }

    private View replace(View old, View view, ViewGroup.LayoutParams layoutParams) {
        if (old == view) {
            return old;
        }
        // The old page leaves both the layout and statusViews, so showContent no longer treats it
        // as a status page.
        if (old != null) {
            removeView(old);
            statusViews.remove(old);
        }
        // Android refuses to add a view that still has a parent, so it is detached first. A view
        // that is already a child of this page stays where it is.
        if (view.getParent() instanceof ViewGroup && view.getParent() != this) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addStatusView(view, layoutParams);
        return view;
    }

    private void addStatusView(View view, ViewGroup.LayoutParams layoutParams) {
        statusViews.add(view);
        // A view already in this layout, such as one declared in XML, is only marked as a status
        // page and is not added twice.
        if (view.getParent() != this) {
            addView(view, new RelativeLayout.LayoutParams(layoutParams));
        }
        // Default error and no-network pages, and caller views that carry their ids, get the retry
        // tap.
        if (view instanceof CustomErrorView || view instanceof CustomNoNetworkView
                || view.getId() == com.allenex.lib.live_module.R.id.error_view
                || view.getId() == com.allenex.lib.live_module.R.id.no_network_view) {
            View retry = view.findViewById(com.allenex.lib.live_module.R.id.error_retry_view);
            (retry != null ? retry : view).setOnClickListener(v -> {
                if (onRetryClickListener != null) {
                    onRetryClickListener.onClick(v);
                }
            });
        }
    }

    private void show(int status, View shown) {
        viewStatus = status;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child is hidden except shown, content included. For example, showError after
            // showLoading hides the loading page too.
            child.setVisibility(child == shown ? View.VISIBLE : View.GONE);
        }
    }
}
