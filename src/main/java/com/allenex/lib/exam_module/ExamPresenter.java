/*
 * Runs the exam screen's network calls and passes each result to the exam view. Starting an exam
 * chains an eligibility check into a paper download. The two submit calls first drop the
 * presenter's pending subscriptions, so only one submit can be in flight. A failure counter is
 * shared by all submit attempts in the presenter's lifetime and decides when the view is told to
 * leave. Every request shows loading on subscribe and registers its Disposable through
 * addSubscribe, so the base presenter can cancel it.
 */
package com.allenex.lib.exam_module;

import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.exam_module.bean.IsExamBean;
import com.allenex.lib.exam_module.bean.QuestionBean;
import com.allenex.lib.exam_module.http.ExamApiService;

import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

public class ExamPresenter extends BaseRxPresenter<ExamContract.ExamView> implements ExamContract.ExamPresenter {
    private ExamApiService apiService;
    /**
     * Only setSubmitTime increments this and nothing in this class resets it. Failures therefore
     * add up across calls to syncUserAnswerToServerApp.
     */
    private int submitTime = 0;//记录提交考试失败的次数
    public ExamPresenter(ExamApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void startExamCheck(String currentYear, String examType, String courseID) {
        // flatMap sends the check result's getGetExamPaper value into getMobilePaperApp, so the
        // paper is fetched only after the check succeeds. An error from either request goes to the
        // single SimpleDealThrowable handler.
        Disposable subscribe = apiService.startExamCheck(currentYear, examType, courseID, BaseSp.getInstance().getAccountId())
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(s -> mView.showLoading())
                .flatMap(new Function<IsExamBean, ObservableSource<QuestionBean>>() {
                    @Override
                    public ObservableSource<QuestionBean> apply(IsExamBean isExamBean) throws Exception {
                        return apiService.getMobilePaperApp(isExamBean.getGetExamPaper()).compose(RxUtils.simpleTransformer());
                    }
                })
                .subscribe(bean -> {
                    // A paper with a null or empty question list counts as empty and is not handed
                    // to getDataSuccess.
                    if (bean.getQuestionList()==null||bean.getQuestionList().isEmpty()){
                        mView.showEmpty();
                    }else {
                        mView.getDataSuccess(bean);
                        mView.showContent();
                    }
                }, new RxUtils.SimpleDealThrowable(mView));
        addSubscribe(subscribe);
    }

    @Override
    public void getMobilePaperApp(String getExamPaper) {
        // Unlike startExamCheck, this path skips the check and does not test for an empty question
        // list, so any returned paper goes to the view.
        Disposable subscribe = apiService.getMobilePaperApp(getExamPaper)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(s -> mView.showLoading())
                .subscribe(bean -> {
                    mView.getDataSuccess(bean);
                    mView.showContent();
                }, new RxUtils.SimpleDealThrowable(mView));
        addSubscribe(subscribe);
    }

    @Override
    public void syncUserAnswerToServerApp(String studentID,
                                          String examinationId,
                                          int spendTime,
                                          String cwCode,
                                          String userAnswer) {
        // Cancels every earlier subscription of this presenter, including a paper load still
        // running, before the answers are sent.
        unSubscribe();
        Disposable subscribe = apiService.syncUserAnswerToServerApp(studentID, examinationId, spendTime, cwCode,
                userAnswer)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(s -> mView.showLoading())
                .subscribe(bean -> {
                    mView.submitSuccess(bean);
                    mView.showContent();
                }, new RxUtils.DealThrowable(mView) {
                    @Override
                    protected void netError(Throwable throwable) {
                        setSubmitTime(throwable);
                    }

                    @Override
                    protected void dataError(Throwable throwable) {
                        setSubmitTime(throwable);
                    }

                    @Override
                    protected void otherError(Throwable throwable) {
                        setSubmitTime(throwable);
                    }
                });
        addSubscribe(subscribe);
    }

    @Override
    public void syncUserAnswerToServerAppOfFaceFail(String studentID,
                                                      String examinationId,
                                                      int spendTime,
                                                      String cwCode,
                                                      String userAnswer,
                                                      String isFaceFalse) {
        // Same cancellation as the normal submit, followed by the extra isFaceFalse argument.
        unSubscribe();
        // This call uses supportSchedulers rather than simpleTransformer, and the success branch
        // ignores the returned bean.
        Disposable subscribe = apiService.syncUserAnswerToServerApp(studentID, examinationId, spendTime, cwCode,
                userAnswer, isFaceFalse)
                .compose(RxUtils.supportSchedulers())
                .doOnSubscribe(s -> mView.showLoading())
                .subscribe(bean -> {
                    mView.submitFaceFailComplete();
                    mView.showContent();
                }, new RxUtils.DealThrowable(mView) {
                    @Override
                    protected void netError(Throwable throwable) {
                        ((ExamActivity) ExamPresenter.this.mView).hideOtherLoading();
                        ExamPresenter.this.mView.submitFaceFailComplete();
                    }

                    @Override
                    protected void dataError(Throwable throwable) {
                        ((ExamActivity) ExamPresenter.this.mView).hideOtherLoading();
                        ExamPresenter.this.mView.submitFaceFailComplete();
                    }

                    @Override
                    protected void otherError(Throwable throwable) {
                        ((ExamActivity) ExamPresenter.this.mView).hideOtherLoading();
                        ExamPresenter.this.mView.submitFaceFailComplete();
                    }
                });
        addSubscribe(subscribe);
    }

    /**
     * 提交 失败次数
     *
     * @param throwable
     */
    private void setSubmitTime(Throwable throwable) {
        // Example: the first three failures toast their message, the fourth calls back with the
        // message, and the fifth and later toast again because the count is never reset.
        submitTime++;
        if (submitTime == 4) {
            mView.back(throwable.getMessage());
        } else {
            mView.showToast(throwable.getMessage());
        }
    }

}
