/*
 * Queries the server for a payment bill's status and passes the result to the attached view.
 * getPayStatus builds an Rx chain from the api service given to the constructor and shows loading
 * when the chain is subscribed. On success it restores the content view and then delivers the
 * bean. Each error branch only restores the content view. The subscription is handed to the base
 * presenter through addSubscribe.
 */
package com.allenex.lib.order_module;

import android.util.Log;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.order_module.bean.CancleResultBean;
import com.allenex.lib.order_module.http.OrderConfirmApiService;

import io.reactivex.disposables.Disposable;

public class PaySuccessPresenter extends BaseRxPresenter<PaySuccessContract.PaySuccessView> implements PaySuccessContract.PaySuccessPresenter {

    private OrderConfirmApiService apiService;

    public PaySuccessPresenter(OrderConfirmApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void getPayStatus(String PayBillId) {
        Disposable subscribe = apiService.getPayStatus(PayBillId).compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(response -> {
                    // showContent runs before the callback, so the loading state set in
                    // doOnSubscribe is cleared before the view handles the result.
                    mView.showContent();
                    mView.getPayStatusSuccess(response);
                }, new RxUtils.DealThrowable(mView) {

                    @Override
                    protected void netError(Throwable throwable) {
                        mView.showContent();
                    }

                    @Override
                    protected void dataError(Throwable throwable) {
                        mView.showContent();
                    }

                    @Override
                    protected void otherError(Throwable throwable) {
                        Log.e("dasda", String.valueOf(throwable.getMessage()));
                        mView.showContent();
                    }
                });
        addSubscribe(subscribe);
    }
}
