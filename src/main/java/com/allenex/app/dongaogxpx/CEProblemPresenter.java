/*
 * Fetches help articles through CEImproveApiService and reports them to the view. Each request
 * shows loading when subscribed. On success it hands the result to the view and then calls
 * showContent, and it passes errors to RxUtils.SimpleDealThrowable with the view. Each Disposable
 * is registered through addSubscribe.
 */
package com.allenex.app.dongaogxpx;

import com.allenex.app.dongaogxpx.http.CEImproveApiService;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;

import io.reactivex.disposables.Disposable;

public class CEProblemPresenter extends BaseRxPresenter<CEProblemContract.CEProblemView> implements CEProblemContract.CEProblemPresenter {
    private CEImproveApiService apiService;
    public CEProblemPresenter(CEImproveApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void getProblem() {
        Disposable subsribe = apiService.getHelpArticleList()
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> {
                    mView.showLoading();
                })
                .subscribe(bean -> {
                    mView.getProblemSuccess(bean);
                    // showContent runs after the success callback, so the adapter is already set
                    // when the content view is shown.
                    mView.showContent();
                },new RxUtils.SimpleDealThrowable(mView));

        addSubscribe(subsribe);

    }



    /**
     * Same flow as getProblem but for one article id, with the result delivered as a String to
     * getProblemInfoSuccess.
     */
    @Override
    public void getProblemInfo(String helpArticleId) {
        Disposable subsribe = apiService.getHelpArticleInfo(helpArticleId)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> {
                    mView.showLoading();
                })
                .subscribe(bean -> {
                    mView.getProblemInfoSuccess(bean);
                    mView.showContent();
                },new RxUtils.SimpleDealThrowable(mView));

        addSubscribe(subsribe);
    }
}
