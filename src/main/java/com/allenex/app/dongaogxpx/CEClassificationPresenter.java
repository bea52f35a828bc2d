/*
 * Runs two requests for its view, fetching categories and a second login, each passing its
 * parameter map straight to the API service. Both show loading on subscribe, hand the result to
 * the view, then call showContent, and register the subscription through addSubscribe. Category
 * loading uses the shared simple error handler.
 */
package com.allenex.app.dongaogxpx;

import com.allenex.app.dongaogxpx.http.CEClassificationApiService;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class CEClassificationPresenter extends BaseRxPresenter<CEClassificationContract.ClassificationView> implements CEClassificationContract.ClassificationPresenter {
    private CEClassificationApiService apiService;

    public CEClassificationPresenter(CEClassificationApiService apiService) {
        this.apiService = apiService;
    }


    @Override
    public void classification(Map<String, String> params) {
        Disposable subscribe = apiService.classification(params)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(s -> mView.showLoading())
                .subscribe(cClassification -> {
                    mView.getClassification(cClassification);
                    mView.showContent();
                }, new RxUtils.SimpleDealThrowable(mView));
        addSubscribe(subscribe);
    }

    @Override
    public void secondLogin(Map<String, String> params) {
        Disposable subscribe = apiService.secondLogin(params)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(s -> mView.showLoading())
                .subscribe(cSecendUser -> {
                    mView.getSecondLogin(cSecendUser);
                    mView.showContent();
                }, new RxUtils.DealThrowable(mView) {
                    @Override
                    protected void netError(Throwable throwable) {
                        CEClassificationPresenter.this.mView.showToast(throwable.getMessage());
                    }

                    @Override
                    protected void dataError(Throwable throwable) {
                        CEClassificationPresenter.this.mView.getSecondLoginError(throwable.getMessage());
                        CEClassificationPresenter.this.mView.showToast(throwable.getMessage());
                    }

                    @Override
                    protected void otherError(Throwable throwable) {
                        CEClassificationPresenter.this.mView.showToast(throwable.getMessage());
                    }
                });
        addSubscribe(subscribe);
    }
}
