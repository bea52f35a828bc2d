/*
 * Loads the warm-prompt detail for one account and hands it to the attached view. getWarmDetail
 * subscribes to the api service call and shows loading when the subscription starts. On success it
 * passes the bean to the view and then shows content, and errors go to
 * RxUtils.SimpleDealThrowable. The disposable is registered through addSubscribe, so the base
 * presenter holds it.
 */
package com.allenex.app.dongaogxpx;

import com.allenex.app.dongaogxpx.bean.WarmPromptDetailBean;
import com.allenex.app.dongaogxpx.http.StudyFragmentApiService;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class WarmPromptDetailPresenter extends BaseRxPresenter<WarmPromptDetailContract.WarmPromptDetailContractView> implements WarmPromptDetailContract.WarmPromptDetailContractPresenter{
    StudyFragmentApiService apiService;

    public WarmPromptDetailPresenter(StudyFragmentApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void getWarmDetail(String accountId) {
        // The callbacks read mView when they run, not when the chain is built, and
        // getWarmDetailSuccess is called before showContent so the data is in place when content
        // appears.
        Disposable disposable = apiService.warmDetail(accountId)
                .compose(RxUtils.<WarmPromptDetailBean>simpleTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showLoading();
                    }
                })
                .subscribe(new Consumer<WarmPromptDetailBean>() {
                    @Override
                    public void accept(WarmPromptDetailBean warmPromptDetailBean) throws Exception {
                        mView.getWarmDetailSuccess(warmPromptDetailBean);
                        mView.showContent();
                    }
                }, new RxUtils.SimpleDealThrowable(mView));
        addSubscribe(disposable);
    }
}
