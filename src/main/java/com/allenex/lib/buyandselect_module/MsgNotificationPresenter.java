/*
 * Loads the push-message list for a user code and partner id. It shows loading on subscribe, then
 * calls showContent, passes the list to the view and registers the Disposable with addSubscribe.
 * Failures go to SimpleDealThrowable.
 */
package com.allenex.lib.buyandselect_module;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.buyandselect_module.http.PushMsgApiService;

import io.reactivex.disposables.Disposable;

public class MsgNotificationPresenter extends BaseRxPresenter<MsgNotificationContract.MsgView> implements MsgNotificationContract.MsgPresenter {

    private PushMsgApiService apiService;

    public MsgNotificationPresenter(PushMsgApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void pushMsgList(String userCode, String partnerId) {

        Disposable subscribe = apiService.getPushMsg(userCode, partnerId).compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(pushMsgListBean -> {
                    mView.showContent();
                    mView.getPushMsgList(pushMsgListBean);
                }, new RxUtils.SimpleDealThrowable(mView));

        addSubscribe(subscribe);
    }
}
