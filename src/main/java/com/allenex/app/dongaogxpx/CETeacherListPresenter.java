/*
 * Runs the lecturer list and detail requests as RxJava chains over CEHomeApiService. Each chain
 * shows loading when it is subscribed and passes the result to the view before switching it to
 * content. Errors go to RxUtils.SimpleDealThrowable together with the view. Every chain's
 * Disposable is handed to the base presenter.
 */
package com.allenex.app.dongaogxpx;

import com.allenex.app.dongaogxpx.http.CEHomeApiService;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;

import io.reactivex.disposables.Disposable;

public class CETeacherListPresenter extends BaseRxPresenter<CETeacherListContract.CETeacherListView> implements CETeacherListContract.CETeacherListPresenter {

    private CEHomeApiService apiService;

    public CETeacherListPresenter(CEHomeApiService apiService) {

        this.apiService = apiService;

    }

    @Override
    public void getTeacherList(String partnerId) {
        Disposable disposable = apiService.getLecturerList(partnerId)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable1 -> mView.showLoading())
                .subscribe(bean -> {
                    // The view callback runs before showContent, so the adapter is already set
                    // when the content is revealed.
                    mView.getTeacherListSuccess(bean);
                    mView.showContent();


                }, new RxUtils.SimpleDealThrowable(mView));
        // Hands the subscription to BaseRxPresenter's addSubscribe so it is tracked rather than
        // dropped.
        addSubscribe(disposable);

    }

    @Override
    public void getTeacherInfo(String tid) {
        Disposable disposable = apiService.getLecturerInfo(tid)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable1 -> mView.showLoading())
                .subscribe(bean -> {
                    mView.getTeacherInfoSuccess(bean);
                    mView.showContent();


                }, new RxUtils.SimpleDealThrowable(mView));
        addSubscribe(disposable);
    }


}
