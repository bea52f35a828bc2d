package com.allenex.lib.base_module.mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.allenex.lib.base_module.core.BaseEmptyViewFragment;

/**
 * MVP fragment: the presenter is created and attached in onCreate, before the view exists and
 * before initView/initData run, and detached in onDestroy.
 */
public abstract class BaseMvpFragment<P extends BaseContract.BasePresenter<V>, V extends BaseContract.BaseView>
        extends BaseEmptyViewFragment {

    protected P mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = initPresenter();
        if (mPresenter != null) {
            // Unchecked: the subclass must implement V itself.
            mPresenter.attachView((V) this);
        }
    }

    /**
     * Creates the presenter for this fragment
     *
     * @return the presenter, or null
     */
    @Nullable
    protected abstract P initPresenter();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
