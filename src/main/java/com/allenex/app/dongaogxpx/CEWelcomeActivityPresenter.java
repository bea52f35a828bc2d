/*
 * Runs the splash screen's version and review-status requests as RxJava chains over
 * CEWelcomeApiService. Each chain shows loading when subscribed, then calls showContent before
 * passing the result to the view. Every error kind, whether network, data or other, becomes the
 * same failure callback. The welcome screen can therefore fall through to its countdown whatever
 * went wrong.
 */
package com.allenex.app.dongaogxpx;

import com.allenex.app.dongaogxpx.http.CEWelcomeApiService;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;

import io.reactivex.disposables.Disposable;

public class CEWelcomeActivityPresenter extends BaseRxPresenter<CEWelcomeActivityContract.WelcomeView> implements CEWelcomeActivityContract.WelcomePresenter{

    private CEWelcomeApiService apiService;

    public CEWelcomeActivityPresenter(CEWelcomeApiService apiService) {
        this.apiService = apiService;
    }

    /**
     * Sends the partner id with the version request; used when the id is stored.
     */
    @Override
    public void checkVersion(String partnerId) {
        Disposable disposable = apiService.getVersionData(partnerId)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable1 -> mView.showLoading())
                .subscribe(bean->{
                    // Content is shown before the callback, which may start the update screen or
                    // the status check.
                    mView.showContent();
                    mView.getCheckVersionSuccess(bean);

                },new RxUtils.DealThrowable(mView){

                    // Network, data and other errors are all reported the same way, so the view
                    // cannot tell them apart.
                    @Override
                    protected void netError(Throwable throwable) {
                        mView.getCheckVersionFailes();
                    }

                    @Override
                    protected void dataError(Throwable throwable) {
                        mView.getCheckVersionFailes();
                    }

                    @Override
                    protected void otherError(Throwable throwable) {
                        mView.getCheckVersionFailes();
                    }
                });
        // Tracked by the base presenter like every other request here.
        addSubscribe(disposable);
    }


    /**
     * Same chain as the partner-id overload, for installs with no stored partner id.
     */
    @Override
    public void checkVersion() {
        Disposable disposable = apiService.getVersionData()
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable1 -> mView.showLoading())
                .subscribe(bean->{
                    mView.showContent();
                    mView.getCheckVersionSuccess(bean);

                },new RxUtils.DealThrowable(mView){

                    // As in the other overload, every error kind becomes getCheckVersionFailes.
                    @Override
                    protected void netError(Throwable throwable) {
                        mView.getCheckVersionFailes();
                    }

                    @Override
                    protected void dataError(Throwable throwable) {
                        mView.getCheckVersionFailes();
                    }

                    @Override
                    protected void otherError(Throwable throwable) {
                        mView.getCheckVersionFailes();
                    }
                });
        addSubscribe(disposable);
    }

    /**
     * Takes no arguments; the view calls it only for logged-in users after the version check finds
     * no newer version.
     */
    @Override
    public void StatusData() {
        Disposable disposable = apiService.getStatusData()
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable1 -> mView.showLoading())
                .subscribe(bean->{
                    mView.showContent();
                    mView.getStatusDataSuccess(bean);

                },new RxUtils.DealThrowable(mView){

                    // Every error kind becomes getStatusDataFailes, which sends the welcome screen
                    // to its countdown.
                    @Override
                    protected void netError(Throwable throwable) {
                        mView.getStatusDataFailes();
                    }

                    @Override
                    protected void dataError(Throwable throwable) {
                        mView.getStatusDataFailes();
                    }

                    @Override
                    protected void otherError(Throwable throwable) {
                        mView.getStatusDataFailes();
                    }
                });
        addSubscribe(disposable);
    }
}
