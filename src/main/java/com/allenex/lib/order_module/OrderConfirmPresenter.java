/*
 * Drives the order confirmation screen by issuing one request per public method through the
 * injected API service, keyed by a pay bill id. Each request goes through
 * RxUtils.simpleTransformer, shows the view's loading state on subscribe, and on success switches
 * the view to content and passes the result to a matching view callback. Every Disposable is
 * handed to addSubscribe in the base presenter. The view is reached through the inherited mView,
 * so a view must be attached before any method runs. Payment requests turn failures into toasts,
 * while the status query turns every failure into a result with status "0".
 */
package com.allenex.lib.order_module;

import android.util.Log;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.order_module.bean.CancleResultBean;
import com.allenex.lib.order_module.http.OrderConfirmApiService;

import io.reactivex.disposables.Disposable;

public class OrderConfirmPresenter extends BaseRxPresenter<OrderConfirmContract.OrderConfirmView>
        implements OrderConfirmContract.OrderConfirmPresenter {
    /**
     * Endpoint source supplied by the caller and set once in the constructor; each method asks it
     * for one observable.
     */
    private OrderConfirmApiService apiService;

    public OrderConfirmPresenter(OrderConfirmApiService apiService) {
        this.apiService = apiService;
    }


    @Override
    public void getData(String payBillId) {
        // doOnSubscribe fires before the request starts, so loading is shown first; failures go to
        // SimpleDealThrowable, which is given the view to report them on.
        Disposable subscribe = apiService.getData(payBillId)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(subscription -> mView.showLoading())
                .subscribe(orderDetailsBean -> {
                    // A null or empty goods list shows the empty state, so getDataSuccess only
                    // receives orders with at least one goods entry.
                    if (orderDetailsBean.getGoodsList() == null || orderDetailsBean.getGoodsList().size() == 0) {
                        mView.showEmpty();
                    } else {
                        mView.showContent();
                        mView.getDataSuccess(orderDetailsBean);
                    }
                }, new RxUtils.SimpleDealThrowable(mView));
        addSubscribe(subscribe);

    }

    @Override
    public void wxPay(String payBillId) {
        // Unlike getData there is no emptiness check: any successful reply switches to content and
        // goes straight to wxPaySuccess.
        Disposable subscribe = apiService.wxpay(payBillId)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(subscription -> mView.showLoading())
                .subscribe(wxpayBean -> {
                    mView.showContent();
                    mView.wxPaySuccess(wxpayBean);
                }, new RxUtils.DealThrowable(mView) {
                    @Override
                    protected void netError(Throwable throwable) {
                        OrderConfirmPresenter.this.mView.showToast(throwable.getMessage());

                    }

                    @Override
                    protected void dataError(Throwable throwable) {
                        OrderConfirmPresenter.this.mView.showToast(throwable.getMessage());

                    }

                    @Override
                    protected void otherError(Throwable throwable) {
                        OrderConfirmPresenter.this.mView.showToast(throwable.getMessage());
                    }
                });
        addSubscribe(subscribe);
    }

    @Override
    public void aliPay(String payBillId) {
        // Same flow as wxPay against the other payment endpoint, with the result delivered to
        // getZhiZhuBaoBeanSuccess.
        Disposable subscribe = apiService.alipay(payBillId)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(subscription -> mView.showLoading())
                .subscribe(zhiFuBaoPayBean -> {
                    mView.showContent();
                    mView.getZhiZhuBaoBeanSuccess(zhiFuBaoPayBean);
                }, new RxUtils.DealThrowable(mView) {
                    @Override
                    protected void netError(Throwable throwable) {
                        OrderConfirmPresenter.this.mView.showToast(throwable.getMessage());
                    }

                    @Override
                    protected void dataError(Throwable throwable) {
                        OrderConfirmPresenter.this.mView.showToast(throwable.getMessage());
                    }

                    @Override
                    protected void otherError(Throwable throwable) {
                        OrderConfirmPresenter.this.mView.showToast(throwable.getMessage());
                    }
                });
        addSubscribe(subscribe);
    }

    @Override
    public void getPayStatus(String payBillId) {
        // Success and failure both end in getPayStatusSuccess, so the view always receives a
        // result to act on.
        Disposable subscribe = apiService.getPayStatus(payBillId)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(subscription -> mView.showLoading())
                .subscribe(wxpayBean -> {
                    mView.showContent();
                    mView.getPayStatusSuccess(wxpayBean);
                }, new RxUtils.DealThrowable(mView) {
                    // On any failure the status is reported as "0"
                    @Override
                    protected void netError(Throwable e) {
                        // The fallback bean is built from "0" and an empty string, so the view
                        // cannot tell a failed request from a server reply carrying the same
                        // values.
                        OrderConfirmPresenter.this.mView.getPayStatusSuccess(new CancleResultBean("0",""));
                    }

                    @Override
                    protected void dataError(Throwable e) {
                        OrderConfirmPresenter.this.mView.getPayStatusSuccess(new CancleResultBean("0",""));
                    }

                    @Override
                    protected void otherError(Throwable throwable) {
                        // Only this branch logs before reporting; String.valueOf turns a null
                        // message into the text "null".
                        Log.e("dasda",String.valueOf(throwable.getMessage()));
                        OrderConfirmPresenter.this.mView.getPayStatusSuccess(new CancleResultBean("0",""));
                    }

                });
        addSubscribe(subscribe);
    }
}
