package com.allenex.lib.live_module.mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * A status-page activity driven by a presenter: the presenter is made once by
 * {@link #createPresenter()} and follows the activity's lifecycle (it attaches the activity as its
 * view on ON_CREATE, after the activity's onCreate, and lets go of it on ON_DESTROY).
 */
public abstract class BaseMvpActivity<P extends IPresenter> extends BaseToolBarStatusActivity {

    private P mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mPresenter = createPresenter();
        super.onCreate(savedInstanceState);
        if (mPresenter != null) {
            getLifecycle().addObserver(mPresenter);
        }
    }

    protected abstract P createPresenter();

    public P getPresenter() {
        return mPresenter;
    }
}
