/*
 * Fetches platform notices through CEHomeApiService for both the list screen and the detail
 * screen. Each call shows the loading state on subscribe and delivers the bean to the view before
 * showContent. Each call registers its Disposable with the base presenter through addSubscribe.
 */
package com.allenex.app.dongaogxpx;

import com.allenex.app.dongaogxpx.http.CEHomeApiService;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;

import io.reactivex.disposables.Disposable;

public class CEMessagePresenter extends BaseRxPresenter<CEMessageContract.CEMessageView> implements CEMessageContract.CEMessagePresenter {

    private CEHomeApiService apiService;

    public CEMessagePresenter(CEHomeApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void getMessageList(String partnerId) {
        // An empty list is shown as the empty view; errors go to the empty view's error states.
        Disposable disposable = apiService.getMessageList(partnerId)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable1 -> mView.showLoading())
                .subscribe(bean -> {
                    // A null list and an empty list both lead to showEmpty, so
                    // getMessageListSuccess only ever receives at least one notice; on that path
                    // the adapter keeps whatever rows it had.
                    if (bean.getNoticeList() == null || bean.getNoticeList().isEmpty()) {
                        mView.showEmpty();
                    } else {
                        // The data is bound first and the content is revealed second, so the list
                        // never appears blank for a moment.
                        mView.getMessageListSuccess(bean);
                        mView.showContent();
                    }
                }, new RxUtils.SimpleDealThrowable(mView));
        addSubscribe(disposable);
    }

    @Override
    public void getMessageInfo(String noticeId) {
        Disposable disposable = apiService.getMessageInfo(noticeId)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable1 -> mView.showLoading())
                .subscribe(bean -> {
                    // The detail result has no empty check, so MessageInfoActivity handles null
                    // fields itself.
                    mView.getMessageInfoSuccess(bean);
                    mView.showContent();
                }, new RxUtils.SimpleDealThrowable(mView));
        addSubscribe(disposable);
    }
}
