/*
 * Runs the two live-list requests through RxUtils.supportSchedulers and hands the BaseBean with
 * its string body to the view unparsed. Both requests call showLoading on subscribe and route
 * errors to SimpleDealThrowable. Both register their Disposable with the base presenter.
 */
package com.allenex.app.dongaogxpx;

import com.allenex.app.dongaogxpx.http.CEImproveApiService;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;

import io.reactivex.disposables.Disposable;

public class CELiveListPresenter extends BaseRxPresenter<CELiveListContract.CELiveListView> implements CELiveListContract.CELiveListPresenter {

    private CEImproveApiService apiService;

    public CELiveListPresenter(CEImproveApiService apiService) {
        super();
        this.apiService = apiService;
    }

    @Override
    public void getChannelList(String userId) {
        Disposable subscribe = apiService.getChannelList(userId)
                .compose(RxUtils.supportSchedulers())
                .doOnSubscribe(s -> mView.showLoading())
                .subscribe(bean -> {
                    mView.getChannelListSuccess(bean);
                    mView.showContent();
                }, new RxUtils.SimpleDealThrowable(mView));

        addSubscribe(subscribe);
    }

    @Override
    public void getCheckRight(String userId, String isFree, String channelStartTime, String channelId) {
        Disposable subscribe = apiService.getCheckRight(userId, isFree, channelStartTime, channelId)
                .compose(RxUtils.supportSchedulers())
                .doOnSubscribe(s -> mView.showLoading())
                .subscribe(bean -> {
                    // channelId is captured from the method argument, so the view learns which
                    // channel this result belongs to.
                    mView.getCheckRightSuccess(bean, channelId);
                    mView.showContent();
                }, new RxUtils.SimpleDealThrowable(mView));

        addSubscribe(subscribe);
    }

}
