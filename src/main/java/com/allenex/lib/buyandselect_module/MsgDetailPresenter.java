/*
 * Loads the details of one push message by user code, device token and message id. It shows
 * loading on subscribe, then calls showContent, passes the data to the view and registers the
 * Disposable with addSubscribe. Failures go to SimpleDealThrowable.
 */
package com.allenex.lib.buyandselect_module;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.buyandselect_module.http.PushMsgApiService;

import io.reactivex.disposables.Disposable;

public class MsgDetailPresenter extends BaseRxPresenter<MsgDetailContract.MsgDetailView> implements MsgDetailContract.MsgDetailPresenter {

    private PushMsgApiService apiService;

    public MsgDetailPresenter(PushMsgApiService apiService) {
        this.apiService = apiService;
    }


    @Override
    public void pushMsgDetail(String userCode, String deviceToken, String msgId) {

        Disposable subscribe = apiService.getPushMsgDetail(userCode, deviceToken, msgId).compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(pushMsgDetailBean -> {
                    mView.showContent();
                    mView.getMsgDetail(pushMsgDetailBean);
                }, new RxUtils.SimpleDealThrowable(mView));

        addSubscribe(subscribe);
    }
}
