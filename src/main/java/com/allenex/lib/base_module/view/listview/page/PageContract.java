package com.allenex.lib.base_module.view.listview.page;

import com.allenex.lib.base_module.mvp.BaseContract;

import java.util.List;

import io.reactivex.Observable;

/**
 * Contract of a paged list (BasePageFragment + PageListPresenter).
 */
public interface PageContract {

    /**
     * One page of a paged answer: its rows and the total row count on the server.
     */
    interface PageBean<D> {
        List<D> getList();

        int getTotal();
    }

    interface PageListView<D> extends BaseContract.BaseView {
        /**
         * Shows the given rows (all rows loaded so far).
         */
        void initAdapter(List<D> list);

        /**
         * No further page exists.
         */
        void loadMoreOver();

        /**
         * A page was appended and more may follow.
         */
        void loadMoreComplete();

        void loadMoreError();
    }

    /**
     * Kept apart from BaseContract.BasePresenter: the implementing presenter class already takes
     * that interface through BaseRxPresenter with its own view type.
     */
    interface PageListPresenter<D> {
        /**
         * Loads page one again.
         */
        void getData();

        void loadMoreData();

        /**
         * The request for page one.
         */
        Observable<? extends PageBean<D>> requestObservable();

        /**
         * The request for the next page (the presenter's current page).
         */
        Observable<? extends PageBean<D>> requestLoadMoreObservable();
    }
}
