/*
 * Sends the logout request through CEImproveApiService. When subscribed, the view shows loading.
 * On success the view gets logoutSuccess and then showContent, and errors go to
 * RxUtils.SimpleDealThrowable. The Disposable is registered with addSubscribe.
 */
package com.allenex.app.dongaogxpx;

import com.allenex.app.dongaogxpx.http.CEImproveApiService;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;

import io.reactivex.disposables.Disposable;

public class CESetUpPresenter extends BaseRxPresenter<CESetUpContract.CESetUpView> implements CESetUpContract.CESetUpPresenter {
    private CEImproveApiService apiService;
    public CESetUpPresenter(CEImproveApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void logout() {
        Disposable subsribe = apiService.logout()
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> {
                    mView.showLoading();
                })
                .subscribe(bean -> {
                    mView.logoutSuccess(bean);
                    // showContent runs only after logoutSuccess has returned.
                    mView.showContent();
                },new RxUtils.SimpleDealThrowable(mView));

        addSubscribe(subsribe);
    }
}
