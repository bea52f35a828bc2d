/*
 * Keeps the paging state for a list. getData reloads page one and replaces the held items, while
 * loadMoreData appends the next page. Both take the server total from each response to decide
 * whether more pages remain. currentPage advances only after a full page arrives, so
 * getCurrentPage gives the next page to request.
 */
package com.allenex.lib.base_module.view.listview.page;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public abstract class PageListPresenter<D, V extends PageContract.PageListView<D>>
        extends BaseRxPresenter<V> implements PageContract.PageListPresenter<D> {
    private int currentPage = 1;
    private int totalNum = 0;
    private List<D> data = new ArrayList<>();
    /**
     * Page size: a load-more page with fewer items than this marks the end of the list.
     */
    private int PAGE_NUMBER = 20;
    private Disposable loadSubscribe;

    public int getCurrentPage() {
        return currentPage;
    }

    public void getData() {
        final int previousPage = currentPage;
        currentPage = 1;
        // A load-more still running is dropped so its old page cannot be appended after the
        // reload.
        if (loadSubscribe != null && !loadSubscribe.isDisposed()) {
            loadSubscribe.dispose();
        }
        Disposable subscribe = requestObservable()
                .compose(RxUtils.supportSchedulers())
                .compose(RxUtils.showLoadingTransformer(mView))
                .doOnError(throwable -> currentPage = previousPage)
                .subscribe(dPageBean -> {
                    List<D> tmpList = dPageBean.getList();
                    totalNum = dPageBean.getTotal();
                    if (totalNum == 0 || tmpList == null || tmpList.isEmpty()) {
                        mView.showEmpty();
                    } else {
                        data.clear();
                        data.addAll(tmpList);
                        mView.initAdapter(data);
                        mView.showContent();
                        // For example, a total of 45 with 20 items shown moves currentPage to 2,
                        // while a total of 20 ends paging at once.
                        if (totalNum == tmpList.size()) {
                            mView.loadMoreOver();
                        } else {
                            currentPage++;
                        }
                    }
                }, new RxUtils.SimpleDealThrowable(mView));
        addSubscribe(subscribe);
    }

    public void loadMoreData() {
        // Stops without a request once every item the server reported is held.
        if (totalNum <= data.size()) {
            mView.loadMoreOver();
            return;
        }
        loadSubscribe = requestLoadMoreObservable()
                .compose(RxUtils.supportSchedulers())
                .subscribe(dPageBean -> {
                    List<D> tmpList = dPageBean.getList();
                    totalNum = dPageBean.getTotal();
                    data.addAll(tmpList);
                    // Continuing the example, page 2 brings 20 items and data reaches 40, so
                    // currentPage becomes 3. Page 3 brings 5 items, which is short and reaches 45,
                    // so paging ends.
                    if (tmpList.size() < PAGE_NUMBER || data.size() >= totalNum) {
                        //说明这一页数据没满 已经加载完成
                        //这里是更新ListView操作
                        mView.initAdapter(data);
                        mView.loadMoreOver();
                    } else {
                        currentPage++;
                        //这里是更新ListView操作
                        mView.initAdapter(data);
                        mView.loadMoreComplete();
                    }
                }, new RxUtils.DealThrowable(mView) {
                    // All three error kinds only set the footer to failed. currentPage stays the
                    // same, so a retry asks for the same page.
                    @Override
                    protected void netError(Throwable throwable) {
                        mView.loadMoreError();
                    }

                    @Override
                    protected void dataError(Throwable throwable) {
                        mView.loadMoreError();
                    }

                    @Override
                    protected void otherError(Throwable throwable) {
                        mView.loadMoreError();
                    }
                });
        addSubscribe(loadSubscribe);
    }


}
