/*
 * Loads continuing-education data through CEContinuApiService and drives a ContinuView. The view
 * shows loading when the request is subscribed, then shows content and receives the bean on
 * success. Errors go to RxUtils.SimpleDealThrowable with the same view.
 */
package com.allenex.app.dongaogxpx;

import com.allenex.app.dongaogxpx.http.CEContinuApiService;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;

import io.reactivex.disposables.Disposable;

public class CEContinuEducationPresenter extends BaseRxPresenter<CEContinuEducationContract.ContinuView> implements CEContinuEducationContract.ContinuPresenter {

    private CEContinuApiService apiService;

    public CEContinuEducationPresenter(CEContinuApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void getData() {

        Disposable disposable = apiService
                .getContinuData()
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable1 -> mView.showLoading())
                .subscribe(bean -> {
                    mView.showContent();
                    mView.getDataSuccess(bean);
                }, new RxUtils.SimpleDealThrowable(mView));

        // The Disposable is registered with the base presenter through addSubscribe instead of
        // being discarded.
        addSubscribe(disposable);
    }
}
