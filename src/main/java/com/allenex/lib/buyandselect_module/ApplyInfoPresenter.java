/*
 * Turns the view's load and submit requests into EditInfoApiService calls run through the RxUtils
 * shared transformer. Both overloads show loading on subscribe, pass the returned ApplyInfoBean to
 * the view and send failures to SimpleDealThrowable, so a submit refreshes the screen with the
 * server's answer just as a load does.
 */
package com.allenex.lib.buyandselect_module;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.buyandselect_module.http.EditInfoApiService;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class ApplyInfoPresenter extends BaseRxPresenter<ApplyInfoContract.ApplyInfoView> implements ApplyInfoContract.ApplyInfoPresenter {

    private EditInfoApiService apiService;

    public ApplyInfoPresenter(EditInfoApiService apiService) {
        this.apiService = apiService;
    }
    @Override
    public void applyInfo(String partnerID) {
        Disposable subscribe = apiService.applyInfo(partnerID)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(resp -> {
                    // The view receives the bean before showContent, so the list is already filled
                    // when the content state appears.
                    mView.getApplyInfo(resp);
                    mView.showContent();
                }, new RxUtils.SimpleDealThrowable(mView));
        addSubscribe(subscribe);
    }

    @Override
    public void applyInfo(Map<String, String> map) {
        Disposable subscribe = apiService.applyInfo(map)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(resp -> {
                    mView.getApplyInfo(resp);
                    mView.showContent();
                }, new RxUtils.SimpleDealThrowable(mView));
        addSubscribe(subscribe);
    }

}
