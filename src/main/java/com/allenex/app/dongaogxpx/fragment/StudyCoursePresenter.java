/*
 * Runs the study page's three requests with RxJava, all in the same pattern. Each one shows
 * loading on subscribe, hands the response to the matching view callback and then shows content.
 * Failures go to RxUtils.SimpleToastThrowable, and each Disposable is registered through
 * addSubscribe.
 */
package com.allenex.app.dongaogxpx.fragment;

import com.allenex.app.dongaogxpx.http.StudyFragmentApiService;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;

import io.reactivex.disposables.Disposable;

public class StudyCoursePresenter extends BaseRxPresenter<StudyCourseContract.StudyContractView> implements StudyCourseContract.StudyContractPresenter {

    private StudyFragmentApiService apiService;
    public StudyCoursePresenter(StudyFragmentApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void getCourseRule(String accountID, String courseID) {
        Disposable disposable = apiService.listenRule(accountID, courseID)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable1 -> mView.showLoading())
                .subscribe(bean -> {
                    // The view callback runs before showContent, so any navigation or toast it
                    // starts happens while loading is still shown.
                    mView.getCourseRuleSuccess(bean);
                    mView.showContent();
                }, new RxUtils.SimpleToastThrowable(mView));
        addSubscribe(disposable);
    }

    @Override
    public void getQuestionnaire(String wenjianId, String StudentElectiveId) {
        Disposable disposable = apiService.questionnaire(wenjianId, StudentElectiveId)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable1 -> mView.showLoading())
                .subscribe(bean -> {
                    mView.getQuestionnaireSuccess(bean);
                    mView.showContent();
                }, new RxUtils.SimpleToastThrowable(mView));
        addSubscribe(disposable);
    }

    @Override
    public void getIsCanListen(String usercode, String listenMobilePhone) {
        Disposable disposable = apiService.getIsCanListen(usercode, listenMobilePhone)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable1 -> mView.showLoading())
                .subscribe(bean -> {
                    // The response body is ignored; success alone tells the view that playback may
                    // go ahead.
                    mView.getIsCanListenSuccess();
                    mView.showContent();
                }, new RxUtils.SimpleToastThrowable(mView));
        addSubscribe(disposable);
    }
}
