/*
 * Loads the class record for a year and user code from the API service and reports back to the
 * view. Loading is shown on subscribe; a result goes to getClassRecordSuccess and then to
 * showContent, and failures go to the shared simple error handler. The subscription is registered
 * with the base presenter through addSubscribe.
 */
package com.allenex.app.dongaogxpx;

import com.allenex.app.dongaogxpx.http.CEClassRecoreApiService;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;

import io.reactivex.disposables.Disposable;

public class CEClassRecorePresenter extends BaseRxPresenter<CEClassRecoreContract.ClassRecoreView> implements CEClassRecoreContract.ClassRecorePresenter {

    CEClassRecoreApiService apiService;

    public CEClassRecorePresenter(CEClassRecoreApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void getClassRecord(String year, String userCode) {
        Disposable subscribe = apiService.classRecord(year, userCode)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(s -> mView.showLoading())
                .subscribe(cClassRecordBean -> {
                    mView.getClassRecordSuccess(cClassRecordBean);
                    mView.showContent();
                }, new RxUtils.SimpleDealThrowable(mView));
        addSubscribe(subscribe);
    }
}
