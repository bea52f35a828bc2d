/*
 * Requests invoice data for a paid bill and reports the result to the finish-pay view. showInvoice
 * shows loading on subscribe, then on success switches the view to content and passes the response
 * to showInvoiceSuccess. Failures are sorted by RxUtils.DealThrowable into three callbacks, each
 * of which shows a toast. The resulting Disposable is handed to addSubscribe on the base
 * presenter.
 */
package com.allenex.lib.order_module.fragment;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.order_module.http.MyOrderApiService;

import io.reactivex.disposables.Disposable;

public class FinishPayFragmentPresenter extends BaseRxPresenter<FinishPayFragmentContract.FinishPayView> implements FinishPayFragmentContract.FinishPayViewPresenter {
    private MyOrderApiService apiService;

    public FinishPayFragmentPresenter(MyOrderApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void showInvoice(String payBillID) {
        Disposable subscribe = apiService.getShowInvoice(payBillID).compose(RxUtils.simpleTransformer()).doOnSubscribe(s -> {
            mView.showLoading();
        }).subscribe(
                userBeans -> {
                    mView.showContent();
                    mView.showInvoiceSuccess(userBeans);
                }, new RxUtils.DealThrowable(mView) {

                    @Override
                    protected void netError(Throwable throwable) {
                        mView.showToast("当前网络不可用，请检查您的网络设置");
                    }

                    // Data errors and other errors share one message telling the user the invoice
                    // is still on its way. Only network errors ask the user to check their
                    // connection.
                    @Override
                    protected void dataError(Throwable throwable) {
                        mView.showToast("您申请的发票正在飞速赶来，请稍后");
                    }

                    @Override
                    protected void otherError(Throwable throwable) {
                        mView.showToast("您申请的发票正在飞速赶来，请稍后");
                    }
                });

        addSubscribe(subscribe);
    }
}
