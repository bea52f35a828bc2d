/*
 * Turns three API calls into view callbacks. Each request applies RxUtils.supportSchedulers, shows
 * loading on subscribe, and sends errors to RxUtils.SimpleDealThrowable with the view. Every
 * Disposable goes to addSubscribe so the base presenter can dispose it.
 */
package com.allenex.lib.play_module.fragment;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.play_module.http.PlayerFragmentApiService;

import io.reactivex.disposables.Disposable;

public class PlayerFragmentPresenter extends BaseRxPresenter<PlayerFragmentContract.PlayerFragmentView> implements PlayerFragmentContract.PlayerFragmentPresenter {
    private PlayerFragmentApiService apiService;

    public PlayerFragmentPresenter(PlayerFragmentApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void syncListenAbility(String accountID) {
        // showContent and the success callback run only when the result code is non-zero; a zero
        // code leaves the loading state in place as far as this method is concerned.
        Disposable disposable = apiService.syncListenAbility(accountID)
                .compose(RxUtils.supportSchedulers())
                .doOnSubscribe(disposable1 -> {
                    mView.showLoading();
                }).subscribe(bean -> {
                    if (bean.getResult().getCode() != 0) {
                        mView.showContent();
                        mView.syncListenAbilitySuccess(bean);
                    }
                }, new RxUtils.SimpleDealThrowable(mView));
        addSubscribe(disposable);
    }

    @Override
    public void doSyncBegin(String listenStr) {
        // Handled like syncListenAbility: the view hears of success only when the result code is
        // non-zero.
        Disposable disposable = apiService.studyLogSync(listenStr)
                .compose(RxUtils.supportSchedulers())
                .doOnSubscribe(disposable1 -> {
                    mView.showLoading();
                }).subscribe(bean -> {
                    if (bean.getResult().getCode() != 0) {
                        mView.showContent();
                        mView.doSyncBeginSuccess(bean);
                    }
                }, new RxUtils.SimpleDealThrowable(mView));
        addSubscribe(disposable);
    }

    @Override
    public void onlineSync(String userCode, String year, String cwCode, String videoID, String nowPlayingTime, String timeLenDealInterval, String isAuto, String accountId) {
        // Unlike the other two requests, success is reported for any response without checking the
        // result code.
        Disposable disposable = apiService.onLineStudy(userCode, year, cwCode, videoID, nowPlayingTime, timeLenDealInterval, isAuto, accountId)
                .compose(RxUtils.supportSchedulers())
                .doOnSubscribe(disposable1 -> {
                    mView.showLoading();
                }).subscribe(bean -> {
                    mView.showContent();
                    mView.onlineSyncSuccess(bean);
                }, new RxUtils.SimpleDealThrowable(mView));
        addSubscribe(disposable);
    }
}
