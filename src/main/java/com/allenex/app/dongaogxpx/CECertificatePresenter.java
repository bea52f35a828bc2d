/*
 * Loads the certificate record of one account through CECertificateApiService and passes it to the
 * certificate view. The loading state is shown when the request is subscribed. The bean reaches
 * the view before showContent, so the content appears already filled. Errors go to
 * SimpleDealThrowable with the same view, and the subscription is handed to the base presenter
 * through addSubscribe.
 */
package com.allenex.app.dongaogxpx;

import com.allenex.app.dongaogxpx.http.CECertificateApiService;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;

import io.reactivex.disposables.Disposable;

public class CECertificatePresenter extends BaseRxPresenter<CECertificateContract.CertificateView> implements CECertificateContract.CertificatePresenter {

    private CECertificateApiService apiService;

    public CECertificatePresenter(CECertificateApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void getCertificate(String accountId) {
        Disposable disposable = apiService.getCertificate(accountId)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable1 -> mView.showLoading())
                .subscribe(bean -> {
                    mView.getCertificateSuccess(bean);
                    mView.showContent();
                }, new RxUtils.SimpleDealThrowable(mView));
        addSubscribe(disposable);
    }
}
