/*
 * Turns view requests into GetTokenApiService calls. Each call runs through
 * RxUtils.simpleTransformer and shows loading on subscribe. On success it shows content and hands
 * the bean to the view, and errors go to SimpleToastThrowable with the view. Each Disposable is
 * passed to addSubscribe and so is kept by the base presenter.
 */
package com.allenex.lib.buyandselect_module;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.buyandselect_module.http.GetTokenApiService;

import io.reactivex.disposables.Disposable;

public class ApprovePresenter extends BaseRxPresenter<ApproveContract.ApplyTokenView> implements ApproveContract.ApplyTokenPresenter {

    private GetTokenApiService apiService;

    public ApprovePresenter(GetTokenApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void applyToken(String user_validate_time,String realname,String idCardNo) {
        // The first argument is the validate count the activity picked with fromFlag, sent
        // together with the name and ID number.
        Disposable subscribe = apiService.approveToken(user_validate_time,realname,idCardNo)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(s -> {
                    mView.showLoading();
                }).subscribe(approveBean -> {
                    mView.showContent();
                    mView.getApplyToken(approveBean);
                }, new RxUtils.SimpleToastThrowable(mView));
        addSubscribe(subscribe);

    }

    @Override
    public void callBack(String biz_flow_id, String result) {
        // The activity passes a millisecond timestamp as biz_flow_id, and result is "1" or "0".
        Disposable subscribe = apiService.callBack(biz_flow_id, result)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(s -> {
                    mView.showLoading();
                }).subscribe(callBack -> {
                    mView.showContent();
                    mView.getCallBack(callBack);
                }, new RxUtils.SimpleToastThrowable(mView));
        addSubscribe(subscribe);
    }
}
