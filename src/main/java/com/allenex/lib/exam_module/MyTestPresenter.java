/*
 * Issues the exam-list screen's requests and forwards results to its view. Each method first calls
 * unSubscribe, so a new request cancels any still running from this presenter. The loading state
 * is shown on subscribe, and each Disposable is registered for later cancellation.
 */
package com.allenex.lib.exam_module;

import com.alibaba.fastjson.JSON;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.exam_module.bean.YearInfo;
import com.allenex.lib.exam_module.http.MyTestApiService;

import io.reactivex.disposables.Disposable;

public class MyTestPresenter extends BaseRxPresenter<MyTestContract.MyTestView> implements MyTestContract.MyTestPresenter {
    private MyTestApiService apiService;

    public MyTestPresenter(MyTestApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void getData(String year) {
        // The paid check reads the stored current year, not the year argument. An unpaid year
        // shows the no-purchase state and sends no request.
        if (!JSON.parseObject(BaseSp.getInstance().getCurYear(), YearInfo.class).getIsPay().equals("1")) {
            mView.showNoBuy();
            return;
        }
        unSubscribe();
        Disposable subscribe = apiService.getSecondLoginApp(year, BaseSp.getInstance().getAccountId())
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(s -> mView.showLoading())
                .subscribe(bean -> {
                    // A null or empty year list shows the empty state. Otherwise content is shown
                    // before getDataSuccess runs, and the view then reads the first entry.
                    if (bean.getYearList() == null || bean.getYearList().isEmpty()) {
                        mView.showEmpty();
                    } else {
                        mView.showContent();
                        mView.getDataSuccess(bean);
                    }
                }, new RxUtils.SimpleDealThrowable(mView));
        addSubscribe(subscribe);
    }

    @Override
    public void startExamCheck(String currentYear, String examType) {
        unSubscribe();
        Disposable subscribe = apiService.startExamCheck(currentYear, examType, BaseSp.getInstance().getAccountId())
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(s -> mView.showLoading())
                .subscribe(bean -> {
                    mView.startExamCheckSuccess(bean);
                    mView.showContent();
                }, new RxUtils.SimpleToastThrowable(mView));
        addSubscribe(subscribe);
    }

    @Override
    public void getQuestionnaire(String wenjianId, String accountId) {
        unSubscribe();
        // Passes the questionnaire id and account straight to the service. startCheck supplies "2"
        // here.
        Disposable subscribe = apiService.questionnaire(wenjianId, accountId)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(s -> mView.showLoading())
                .subscribe(bean -> {
                    mView.getQuestionnaireSuccess(bean);
                    mView.showContent();
                }, new RxUtils.SimpleToastThrowable(mView));
        addSubscribe(subscribe);
    }
}
