/*
 * Loads the user's order list and sends cancel and confirm-receipt requests, each as an Rx call
 * built from the injected MyOrderApiService. Every call is passed through
 * RxUtils.simpleTransformer and shows loading when subscribed. It reports its outcome to mView,
 * which the base class supplies, so a view has to be set before any method runs. Each Disposable
 * goes to addSubscribe, so the base presenter keeps it instead of this class.
 */
package com.allenex.lib.order_module;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.order_module.http.MyOrderApiService;

import io.reactivex.disposables.Disposable;

public class MyOrderPresenter extends BaseRxPresenter<MyOrderContract.MyOrderView> implements MyOrderContract.MyOrderPresenter {

    /**
     * Source of all three request observables; set once by the constructor and never replaced.
     */
    private MyOrderApiService apiService;

    public MyOrderPresenter(MyOrderApiService apiService) {
        this.apiService = apiService;
    }


    @Override
    public void getData() {
        Disposable subscribe = apiService.myOrder()
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(bean1 -> {
                            // A null or zero-size order list shows the empty state instead, so
                            // getDataSuccess only ever receives a bean with at least one order;
                            // errors go to the stock SimpleDealThrowable for mView.
                            if (bean1.getOrderList() == null || bean1.getOrderList().size() == 0) {
                                mView.showEmpty();
                            } else {
                                mView.showContent();
                                mView.getDataSuccess(bean1);
                            }
                        }
                        , new RxUtils.SimpleDealThrowable(mView)
                );
        // Handed to the base presenter like every request here, so it is not held locally.
        addSubscribe(subscribe);

    }

    @Override
    public void cancelOrder(String payBillId) {
        Disposable subscribe = apiService.cancelOrder(payBillId)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(bean1 -> {
                            mView.showContent();
                            mView.cancelOrderSuccess(bean1);
                        }
                        , new RxUtils.DealThrowable(mView) {
                            // Each of the three failure kinds is overridden to do nothing but show
                            // the same cancel-failed toast, so no error page replaces the loading
                            // state.
                            @Override
                            protected void netError(Throwable t) {
                                mView.showToast("取消订单失败");
                            }

                            @Override
                            protected void dataError(Throwable t) {
                                mView.showToast("取消订单失败");
                            }

                            @Override
                            protected void otherError(Throwable t) {
                                mView.showToast("取消订单失败");
                            }
                        }

                );
        addSubscribe(subscribe);
    }

    @Override
    public void confirmreceipt(String payBillId) {
        Disposable subscribe = apiService.getConfirmreceipt(payBillId)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(bean1 -> {
                            mView.showContent();
                            mView.confirmreceiptSuccess(bean1);
                        }
                        , new RxUtils.DealThrowable(mView) {
                            // Same handling as cancelOrder: every failure kind shows one
                            // confirm-receipt-failed toast.
                            @Override
                            protected void netError(Throwable t) {
                                mView.showToast("确认收货失败");
                            }

                            @Override
                            protected void dataError(Throwable t) {
                                mView.showToast("确认收货失败");
                            }

                            @Override
                            protected void otherError(Throwable t) {
                                mView.showToast("确认收货失败");
                            }
                        }

                );
        addSubscribe(subscribe);
    }

}
