/*
 * Loads one course detail and submits purchase orders through CourseCenterApiService, reporting
 * each result to the attached view. Both calls share a shape: they show loading when subscribed,
 * pass through RxUtils.simpleTransformer, then call showContent before handing the result bean to
 * the view. Detail errors go to SimpleDealThrowable and purchase errors go to
 * SimpleToastThrowable. Each Disposable is registered with the base presenter through
 * addSubscribe.
 */
package com.allenex.lib.order_module;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.order_module.bean.CourseCenterDetailBean;
import com.allenex.lib.order_module.bean.OrderSuccessBean;
import com.allenex.lib.order_module.http.CourseCenterApiService;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class CourseCenterDetailPresenter extends BaseRxPresenter<CourseCenterDetailContract.CourseCenterDetailView> implements CourseCenterDetailContract.CourseCenterDetailPresenter {
    private CourseCenterApiService apiService;

    public CourseCenterDetailPresenter(CourseCenterApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void getCourseDetail(String goodId) {
        Disposable disposable = apiService.listPartnerPeriodGoodsDetailApp(goodId)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Runs at subscription time, so the loading state appears before the
                        // request completes.
                        mView.showLoading();
                    }
                })
                .subscribe(new Consumer<CourseCenterDetailBean>() {
                    @Override
                    public void accept(CourseCenterDetailBean courseCenterDetailBean) throws Exception {
                        // Content state is set first, so the view's callback runs with loading
                        // already dismissed.
                        mView.showContent();
                        mView.getCourseDetailSuccess(courseCenterDetailBean);
                    }
                }, new RxUtils.SimpleDealThrowable(mView));
        // Registering the Disposable hands the subscription's lifetime to BaseRxPresenter.
        addSubscribe(disposable);

    }

    @Override
    public void buy(String s) {
        // The argument is the serialized OrderRequestBean JSON built by the activity, sent
        // unchanged.
        Disposable disposable = apiService.buy(s)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showLoading();
                    }
                })
                .subscribe(new Consumer<OrderSuccessBean>() {
                    @Override
                    public void accept(OrderSuccessBean orderSuccessBean) throws Exception {
                        mView.showContent();
                        // The view inspects code and isPay itself; this presenter forwards the
                        // bean without checking it.
                        mView.buySuccess(orderSuccessBean);
                    }
                }, new RxUtils.SimpleToastThrowable(mView));
        addSubscribe(disposable);
    }
}
