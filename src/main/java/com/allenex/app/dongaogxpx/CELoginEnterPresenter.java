/*
 * Sends the second-step login request through the Retrofit service and routes the result back to
 * the view. A success delivers the user bean and then restores the content view. Failures are
 * sorted by RxUtils.DealThrowable into network, data and other errors. Only data errors also reach
 * getSecondLoginError for the inline prompt, while all three kinds show a toast. The subscription
 * is registered with the base presenter through addSubscribe.
 */
package com.allenex.app.dongaogxpx;

import com.allenex.app.dongaogxpx.http.CELoginEnterApiService;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class CELoginEnterPresenter extends BaseRxPresenter<CELoginEnterContract.LoginEnterView> implements CELoginEnterContract.LoginEnterPresenter {
    private CELoginEnterApiService apiService;

    public CELoginEnterPresenter(CELoginEnterApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void secondLogin(Map<String, String> map) {
        // showLoading runs when the subscription starts, and getSecondLogin runs before
        // showContent, so the preferences are written before the view changes.
        Disposable subscribe = apiService.secondLogin(map)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(s -> mView.showLoading())
                .subscribe(bean -> {
                            mView.getSecondLogin(bean);
                            mView.showContent();
                        },
                        new RxUtils.DealThrowable(mView) {
                            @Override
                            protected void netError(Throwable throwable) {
                                CELoginEnterPresenter.this.mView.showToast(throwable.getMessage());
                            }

                            @Override
                            protected void dataError(Throwable throwable) {
                                // Data errors are the only kind shown both as the inline login
                                // prompt and as a toast; network and other errors are shown only
                                // as a toast.
                                CELoginEnterPresenter.this.mView.getSecondLoginError(throwable.getMessage());
                                CELoginEnterPresenter.this.mView.showToast(throwable.getMessage());
                            }

                            @Override
                            protected void otherError(Throwable throwable) {
                                CELoginEnterPresenter.this.mView.showToast(throwable.getMessage());
                            }
                        });
        addSubscribe(subscribe);
    }

}
