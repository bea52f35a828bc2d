/*
 * Asks the server to open a goods item for free and reports the result to the view. freeOpenCourse
 * shows loading when subscribed. On success it switches to content and passes the response to
 * freeOpenCourseSuccess, and it leaves errors to RxUtils.SimpleToastThrowable. The Disposable is
 * handed to addSubscribe on the base presenter.
 */
package com.allenex.lib.order_module.fragment;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.order_module.http.FreeOpenApiService;

import io.reactivex.disposables.Disposable;

public class FreeOpenPresenter extends BaseRxPresenter<FreeOpenContract.FreeOpenContractView> implements FreeOpenContract.FreeOpenContractPresenetr {
    private FreeOpenApiService apiService;

    public FreeOpenPresenter(FreeOpenApiService apiService){
        this.apiService = apiService;

    }

    @Override
    public void freeOpenCourse(String goodsId) {
        Disposable subscribe = apiService.openCourseForFree(goodsId)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(s -> mView.showLoading())
                .subscribe(userBeans -> {
                    mView.showContent();
                    mView.freeOpenCourseSuccess(userBeans);
                }, new RxUtils.SimpleToastThrowable(mView));

        addSubscribe(subscribe);

    }

}
