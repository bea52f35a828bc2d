/*
 * Loads a whole, unpaged list in one request: getData subscribes to the subclass's
 * requestObservable through the RxUtils scheduling and loading transformers. It then tells the
 * view to show either the empty state or the filled adapter.
 */
package com.allenex.lib.base_module.view.listview.nopage;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;

import io.reactivex.disposables.Disposable;

import java.util.List;

public abstract class NoPageListPresenter<D, V extends NoPageContract.NoPageListView<D>>
        extends BaseRxPresenter<V> implements NoPageContract.NoPageListPresenter<D> {

    public void getData() {
        Disposable subscribe = requestObservable()
                .compose(RxUtils.supportSchedulers())
                .compose(RxUtils.showLoadingTransformer(mView))
                .subscribe(dPageBean -> {
                    List<D> list = dPageBean.getList();
                    // A null list counts as empty, so initAdapter never receives null.
                    if (list == null || list.isEmpty()) {
                        mView.showEmpty();
                    } else {
                        mView.initAdapter(list);
                        mView.showContent();
                    }
                }, new RxUtils.SimpleDealThrowable(mView));
        addSubscribe(subscribe);
    }
}
