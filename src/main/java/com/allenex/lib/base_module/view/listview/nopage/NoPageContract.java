package com.allenex.lib.base_module.view.listview.nopage;

import com.allenex.lib.base_module.mvp.BaseContract;

import java.util.List;

import io.reactivex.Observable;

/**
 * Contract of a list loaded in one request (NoPageListPresenter).
 */
public interface NoPageContract {

    /**
     * The answer holding the whole list.
     */
    interface NoPageBean<D> {
        List<D> getList();
    }

    interface NoPageListView<D> extends BaseContract.BaseView {
        void initAdapter(List<D> list);
    }

    /**
     * Kept apart from BaseContract.BasePresenter, which the presenter class already implements
     * through BaseRxPresenter.
     */
    interface NoPageListPresenter<D> {
        void getData();

        Observable<? extends NoPageBean<D>> requestObservable();
    }
}
