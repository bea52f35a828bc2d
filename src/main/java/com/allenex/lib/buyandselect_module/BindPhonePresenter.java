/*
 * Sends the two network calls behind the phone-binding screen through the injected Retrofit
 * service and reports the results to the view. Both methods follow the same pipeline: compose with
 * RxUtils.simpleTransformer, show loading on subscribe, and on success call showContent followed
 * by the matching view callback. Each subscription is registered with addSubscribe.
 */
package com.allenex.lib.buyandselect_module;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.buyandselect_module.http.BindPhoneApiService;

import io.reactivex.disposables.Disposable;

public class BindPhonePresenter extends BaseRxPresenter<BindPhoneContract.BindPhoneView> implements BindPhoneContract.BindPhonePresenter {

    private BindPhoneApiService apiService;

    public BindPhonePresenter(BindPhoneApiService apiService) {
        this.apiService = apiService;
    }




    @Override
    public void getPhoneCode(String phoneCode) {

       // Receives the number typed by the user; the result bean is forwarded unchanged to the
       // view's getPhoneCode.
       Disposable disposable= apiService.getPhoneCode(phoneCode)
               .compose(RxUtils.simpleTransformer())
               .doOnSubscribe(s ->mView.showLoading())
               .subscribe(data->{
                   mView.showContent();
                   mView.getPhoneCode(data);
               }, new RxUtils.DealThrowable(mView) {
                   @Override
                   protected void netError(Throwable throwable) {
                       mView.showToast(throwable.getMessage());
                   }

                   @Override
                   protected void dataError(Throwable throwable) {
                       mView.showToast(throwable.getMessage());
                   }

                   @Override
                   protected void otherError(Throwable throwable) {
                       mView.showToast(throwable.getMessage());
                   }
               });

        addSubscribe(disposable);
    }

    @Override
    public void bindPhone(String phone, String code) {
     // Success passes no data to the view; the view's bindPhone stores the flag and navigates.
     Disposable disposable=  apiService.BindPhone(phone, code)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(s ->mView.showLoading())
                .subscribe(data->{
                    mView.showContent();
                    mView.bindPhone();
                }, new RxUtils.DealThrowable(mView) {
                    // Errors take the same three toast-only paths as the code request, so a failed
                    // bind leaves the user on the screen to retry.
                    @Override
                    protected void netError(Throwable throwable) {
                        mView.showToast(throwable.getMessage());
                    }

                    @Override
                    protected void dataError(Throwable throwable) {
                        mView.showToast(throwable.getMessage());
                    }

                    @Override
                    protected void otherError(Throwable throwable) {
                        mView.showToast(throwable.getMessage());
                    }
                });
        addSubscribe(disposable);
    }


}
