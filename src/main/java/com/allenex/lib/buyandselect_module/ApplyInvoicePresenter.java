/*
 * Runs each invoice and payment step as a call on ApplyInvoicApiService passed through the RxUtils
 * shared transformer, showing loading when the call is subscribed and, on success, switching the
 * view to content before invoking that step's callback. Every disposable goes to addSubscribe. The
 * steps differ mainly in error handling: invoiceBefore, reapplyInvoiceInfo and getPayStatus use
 * SimpleDealThrowable, the two apply calls use SimpleToastThrowable, and the two payment calls use
 * a DealThrowable that shows each failure kind as a toast.
 */
package com.allenex.lib.buyandselect_module;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.buyandselect_module.http.ApplyInvoicApiService;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Map;

public class ApplyInvoicePresenter extends BaseRxPresenter<ApplyInvoiceContract.ApplyInvoiceView> implements ApplyInvoiceContract.ApplyInvoicePresenter {

    private ApplyInvoicApiService apiService;

    public ApplyInvoicePresenter(ApplyInvoicApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void invoiceBefore(String payBillId) {
        Disposable subscribe = apiService.InvoiceBefore(payBillId)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(resp -> {
                    // showContent runs before the callback here, the reverse of
                    // ApplyInfoPresenter, so the callback sees the content state already set.
                    mView.showContent();
                    mView.invoiceBeforeSuccess(resp);
                }, new RxUtils.SimpleDealThrowable(mView));
        addSubscribe(subscribe);
    }

    @Override
    public void reapplyInvoiceInfo(String payBillId) {
        // Fetches the data for a reapplication with the same flow and error handling as
        // invoiceBefore.
        Disposable subscribe = apiService.ReapplyInvoiceInfo(payBillId)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(resp -> {
                    mView.showContent();
                    mView.reapplyInvoiceInfoSuccess(resp);
                }, new RxUtils.SimpleDealThrowable(mView));
        addSubscribe(subscribe);
    }

    @Override
    public void applyEle(Map<String, String> map) {
        Disposable subscribe = apiService.ApplyEle(map)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showLoading();
                    }
                })
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String resp) throws Exception {
                        // With a null response neither showContent nor applyEleSuccess runs.
                        if (resp != null) {
                            mView.showContent();
                            mView.applyEleSuccess();
                        }
                    }
                }, new RxUtils.SimpleToastThrowable(mView));
        addSubscribe(subscribe);
    }

    @Override
    public void applyPaper(Map<String, String> map) {
        Disposable subscribe = apiService.ApplyPaper(map)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(resp -> {
                    mView.showContent();
                    mView.applyPaperSuccess();
                }, new RxUtils.SimpleToastThrowable(mView));
        addSubscribe(subscribe);
    }

    @Override
    public void aliPay(String payBillId) {
        Disposable subscribe = apiService.alipay(payBillId)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(resp -> {
                    mView.showContent();
                    mView.getAliPayBeanSuccess(resp);
                }, new RxUtils.DealThrowable(mView) {
                    @Override
                    protected void netError(Throwable e) {
                        // ApplyInvoicePresenter.this selects the presenter's view field from
                        // inside the anonymous DealThrowable subclass.
                        ApplyInvoicePresenter.this.mView.showToast(e.getMessage());
                    }

                    @Override
                    protected void dataError(Throwable e) {
                        ApplyInvoicePresenter.this.mView.showToast(e.getMessage());
                    }

                    @Override
                    protected void otherError(Throwable e) {
                        ApplyInvoicePresenter.this.mView.showToast(e.getMessage());
                    }
                });
        addSubscribe(subscribe);
    }

    @Override
    public void wxPay(String payBillId) {
        Disposable subscribe = apiService.wxpay(payBillId)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(resp -> {
                    mView.showContent();
                    // The response string goes to the view unchanged.
                    mView.wxPaySuccess(resp);
                }, new RxUtils.DealThrowable(mView) {
                    @Override
                    protected void netError(Throwable e) {
                        ApplyInvoicePresenter.this.mView.showToast(e.getMessage());
                    }

                    @Override
                    protected void dataError(Throwable e) {
                        ApplyInvoicePresenter.this.mView.showToast(e.getMessage());
                    }

                    @Override
                    protected void otherError(Throwable e) {
                        ApplyInvoicePresenter.this.mView.showToast(e.getMessage());
                    }
                });
        addSubscribe(subscribe);
    }

    @Override
    public void getPayStatus(String payBillId) {
        Disposable subscribe = apiService.getPayStatus(payBillId)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(resp -> {
                    mView.showContent();
                    mView.getPayStatusSuccess(resp);
                }, new RxUtils.SimpleDealThrowable(mView));
        addSubscribe(subscribe);
    }
}
