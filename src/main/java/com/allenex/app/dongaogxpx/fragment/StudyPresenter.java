/*
 * Presenter for the study screen: each public method calls one StudyFragmentApiService endpoint
 * through RxJava, passes the result to a callback on the view held in mView, and hands the
 * resulting Disposable to addSubscribe from BaseRxPresenter. The service is injected through the
 * constructor and shared by all four calls. mView is dereferenced without a null check, both in
 * the subscribe-time callbacks and in the result handlers, so a view must be attached before any
 * of these methods runs.
 */
package com.allenex.app.dongaogxpx.fragment;

import com.allenex.app.dongaogxpx.http.StudyFragmentApiService;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;

import io.reactivex.disposables.Disposable;

/**
 * 学习logic类
 */

public class StudyPresenter extends BaseRxPresenter<StudyContract.StudyContractView> implements StudyContract.StudyContractPresenter {

    StudyFragmentApiService apiService;

    public StudyPresenter(StudyFragmentApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void applyInfo(String partnerID) {
        // applyInfo and getMyCourse show the loading state as soon as the request is subscribed,
        // then switch to content before handing the bean to the view.
        Disposable subscribe = apiService.applyInfo(partnerID)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(bean -> {
                    mView.showContent();
                    mView.getApplyInfo(bean);
                }, new RxUtils.SimpleDealThrowable(mView));
        addSubscribe(subscribe);
    }

    @Override
    public void getMyCourse(String accountID, String currentYear) {
        // Unlike the other three calls, this one applies only supportSchedulers and reads
        // bean.getResult().getCode() itself. Its error handler overrides netError so that network
        // failures reach showNetError with a fixed message.
        Disposable subscribe = apiService.myCourse(accountID, currentYear)
                .compose(RxUtils.supportSchedulers())
                .doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(bean -> {
                    if (bean.getResult().getCode() != 0) {
                        mView.showContent();
                        mView.getMyCourseSuccess(bean);
                    }
                }, new RxUtils.SimpleDealThrowable(mView) {
                    @Override
                    protected void netError(Throwable throwable) {
                        mView.showNetError("网络异常");
                    }
                });
        addSubscribe(subscribe);
    }

    @Override
    public void getCourseRule(String accountID, String courseID) {
        // getCourseRule and getIsCanListen show no loading state, and they report failures through
        // SimpleToastThrowable rather than SimpleDealThrowable.
        Disposable subscribe = apiService.listenRule(accountID, courseID)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> {
                })
                .subscribe(bean -> {
                    mView.getCourseRuleSuccess(bean);
                    mView.showContent();
                }, new RxUtils.SimpleToastThrowable(mView));
        addSubscribe(subscribe);
    }

    @Override
    public void getIsCanListen(String userCode, String listenMobilePhone) {
        Disposable subscribe = apiService.getIsCanListen(userCode,listenMobilePhone)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> {
                })
                .subscribe(bean -> {
                    // The response body is ignored, so the view learns only that the call
                    // succeeded.
                    mView.getIsCanListenSuccess();
                    mView.showContent();
                }, new RxUtils.SimpleToastThrowable(mView));
        addSubscribe(subscribe);
    }
}
