/*
 * Sends a JSON order request through CEHomeApiService.buy and hands the reply to the view. It
 * shows loading on subscribe and switches back to content before delivering the result.
 */
package com.allenex.app.dongaogxpx.fragment;

import com.allenex.app.dongaogxpx.http.CEHomeApiService;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.order_module.bean.OrderSuccessBean;

import io.reactivex.disposables.Disposable;

public class CERecommentFragmentPresenter extends BaseRxPresenter<CERecommendFragmentContract.CERecommendFragmentContractView> implements CERecommendFragmentContract.CERecommentFragmentPresenter {
    private CEHomeApiService apiService;

    public CERecommentFragmentPresenter(CEHomeApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void getBuy(String str) {
        Disposable subscribe = apiService.buy(str)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(orderSuccessBean ->{
                    // showContent runs before getBuySuccess, so the loading state is cleared even
                    // if the view then opens another screen.
                    mView.showContent();
                    mView.getBuySuccess(orderSuccessBean);
                }, new RxUtils.SimpleToastThrowable(mView));
        // The subscription is handed to the base presenter through addSubscribe, not kept in a
        // field.
        addSubscribe(subscribe);
    }
}
