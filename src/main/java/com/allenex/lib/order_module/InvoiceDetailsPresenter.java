/*
 * Loads one invoice's details through the order API and reports to the view. The view shows
 * loading when the request is subscribed, then content and the bean on success. Network, data and
 * other errors all get the same failure toast. Each request's disposable is registered with the
 * base presenter.
 */
package com.allenex.lib.order_module;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.order_module.http.MyOrderApiService;

import io.reactivex.disposables.Disposable;

public class InvoiceDetailsPresenter extends BaseRxPresenter<InvoiceDetailsContract.InvoiceDetailsView> implements InvoiceDetailsContract.InvoiceDetailsPresenter {

    private MyOrderApiService apiService;

    public InvoiceDetailsPresenter(MyOrderApiService apiService) {
        this.apiService=apiService;
    }

    @Override
    public void getData(String payBillId) {
        // Applies RxUtils.simpleTransformer before subscribing, and the loading indicator appears
        // as soon as the subscription starts.
        Disposable subscribe = apiService.getInvoiceDetails(payBillId)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(subscription -> mView.showLoading())
                .subscribe(bean -> {
                    // The content state is shown before the bean is bound.
                    mView.showContent();
                    mView.getDataSuccess(bean);
                }, new RxUtils.DealThrowable(mView) {
                    @Override
                    protected void netError(Throwable throwable) {
                        mView.showToast("获取发票详情失败");
                    }

                    @Override
                    protected void dataError(Throwable throwable) {
                        mView.showToast("获取发票详情失败");
                    }

                    @Override
                    protected void otherError(Throwable throwable) {
                        mView.showToast("获取发票详情失败");
                    }
                });
        addSubscribe(subscribe);
    }

}
