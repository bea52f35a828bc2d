/*
 * Builds the presenter from initPresenter and attaches this activity as its view before the
 * parent's onCreate runs. After the parent's onDestroy it detaches the view, so the presenter
 * holds the view only between these two callbacks.
 */
package com.allenex.lib.base_module.mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.allenex.lib.base_module.core.BaseEmptyViewActivity;

/**
 * @description The type Base mvp activity.
 */
public abstract class BaseMvpActivity<P extends BaseContract.BasePresenter<V>, V extends BaseContract.BaseView>
        extends BaseEmptyViewActivity {

    protected P mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // initPresenter may return null; then no view is attached here and nothing is detached in
        // onDestroy.
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V)this);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Creates the presenter for this activity
     *
     * @return the presenter, or null
     */
    @Nullable
    protected abstract P initPresenter();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
