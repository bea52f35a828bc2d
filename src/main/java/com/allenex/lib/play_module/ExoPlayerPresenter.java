/*
 * Implements the player screen's presenter. Each method calls one ExoPlayerApiService endpoint and
 * shows loading when the request is subscribed. On success it switches the view to content and
 * calls the matching callback. Each Disposable is handed to addSubscribe from BaseRxPresenter, and
 * errors go to RxUtils handlers that report to the same view.
 */
package com.allenex.lib.play_module;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.play_module.http.ExoPlayerApiService;

import io.reactivex.disposables.Disposable;

public class ExoPlayerPresenter extends BaseRxPresenter<ExoPlayerContract.ExoPlayerView> implements ExoPlayerContract.ExoPlayerPresenter {
    private ExoPlayerApiService apiService;

    public ExoPlayerPresenter(ExoPlayerApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void getVideoDetail(String cwCode, String userCode, String year, String popUpType, String popUpTime, String accountId) {
        // simpleTransformer yields the unwrapped CourseDetail here. Every error category (network,
        // data and other) only shows the throwable's message as a toast.
        Disposable subscribe = apiService.getCourseVideo(cwCode, userCode, year, popUpType, popUpTime,accountId)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(s -> mView.showLoading())
                .subscribe(bean -> {
                            mView.showContent();
                            mView.getVideoDetailSuccess(bean);
                        }
                        , new RxUtils.DealThrowable(mView) {
                            @Override
                            protected void netError(Throwable e) {
                                mView.showToast(e.getMessage());
                            }

                            @Override
                            protected void dataError(Throwable e) {
                                mView.showToast(e.getMessage());

                            }

                            @Override
                            protected void otherError(Throwable e) {
                                mView.showToast(e.getMessage());

                            }
                        });
        addSubscribe(subscribe);
    }

    @Override
    public void callBackListener(String year, String cwCode, String userCode, String videoID, String nowPlayingTime, String listenCallBackFlag, String listenCallBackTime, String listenCallBackUrl,String accountId) {
        // The response value is ignored; only success matters. Here the view callback runs before
        // showContent, the opposite order from the other methods.
        Disposable subscribe = apiService.callBackLiatener(year, cwCode, userCode, videoID, nowPlayingTime, listenCallBackFlag, listenCallBackTime, listenCallBackUrl,accountId)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(s -> mView.showLoading())
                .subscribe(bean -> {
                            mView.getCallBackListenerSuccess();
                            mView.showContent();
                        }
                        , new RxUtils.SimpleToastThrowable(mView));
        addSubscribe(subscribe);
    }

    @Override
    public void getCode(String userCode, String listenMobilePhone, String messageFrequency) {
        // supportSchedulers keeps the BaseBean wrapper, so the view gets the full response rather
        // than just SyncListenAbility. Errors go to SimpleDealThrowable.
        Disposable subscribe = apiService.getVerifyCode(userCode, listenMobilePhone, messageFrequency)
                .compose(RxUtils.supportSchedulers())
                .doOnSubscribe(s -> mView.showLoading())
                .subscribe(bean -> {
                            mView.showContent();
                            mView.getCodeSuccess(bean);
                        }
                        , new RxUtils.SimpleDealThrowable(mView));
        addSubscribe(subscribe);
    }

    @Override
    public void submitCode(String accountId,String cwCode, String userCode, String listenMobilePhone, String verificationCode, String messageFrequency) {
        // Uses the same pipeline as getCode. It sends the entered code with the same phone number
        // and message frequency, plus account and course identifiers.
        Disposable subscribe = apiService.checkVerifyCode(accountId,cwCode, userCode, listenMobilePhone, verificationCode, messageFrequency)
                .compose(RxUtils.supportSchedulers())
                .doOnSubscribe(s -> mView.showLoading())
                .subscribe(bean -> {
                            mView.showContent();
                            mView.submitCodeSuccess(bean);
                        }
                        , new RxUtils.SimpleDealThrowable(mView));
        addSubscribe(subscribe);
    }
}
