package com.allenex.app.dongaogxpx;

import com.allenex.app.dongaogxpx.http.CELoginEnterApiService;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;

import io.reactivex.disposables.Disposable;

public class CEPartnerPresenter extends BaseRxPresenter<CEPartnerContract.PartnerView> implements CEPartnerContract.PartnerPresenter {

    private CELoginEnterApiService apiService;

    public CEPartnerPresenter(CELoginEnterApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void getData() {
        // The list is delivered before showContent; failures are shown as toasts, since the picker
        // sits in a dialog without an empty view of its own.
        Disposable disposable = apiService.getAppPartnerByCategoryId()
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable1 -> mView.showLoading())
                .subscribe(bean -> {
                    mView.getDataSuccess(bean);
                    mView.showContent();
                }, new RxUtils.SimpleToastThrowable(mView));
        addSubscribe(disposable);
    }
}
