/* Stand-in for SmartRefreshLayout 1.1.x (not served): contract of a pull-down header hosted by SmartRefreshLayout. */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshHeader {
    /** The view placed above the content. */
    @NonNull
    View getView();

    /** Called on every spinner change: offset is the pulled distance in px, percent = offset / height. */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);

    /** Refresh finished; returns how many ms the header stays open before it closes. */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);
}
