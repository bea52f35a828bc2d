/*
 * Contract for views that can switch between loading, content and the empty, error, no-network and
 * no-permission states.
 */
package com.allenex.lib.live_module.mvp;

import androidx.annotation.Nullable;

/**
 * Description：View 需要网络 状态支持<br>
 */
public interface IStatusView extends IBaseView {
    void showLoading();

    void showEmpty(@Nullable String message);

    void showError(@Nullable String message);

    void showNoNetwork(@Nullable String message);

    void showNoPermission(@Nullable String message);

    void showContent();


}
