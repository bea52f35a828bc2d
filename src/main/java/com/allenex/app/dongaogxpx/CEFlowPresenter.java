/*
 * Fetches the study procedure for an id through CEHomeApiService and reports to a FlowView:
 * loading on subscribe, then empty or content. Errors are passed to RxUtils.SimpleDealThrowable,
 * and the Disposable is registered through addSubscribe.
 */
package com.allenex.app.dongaogxpx;

import com.allenex.app.dongaogxpx.http.CEHomeApiService;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;

import io.reactivex.disposables.Disposable;

public class CEFlowPresenter extends BaseRxPresenter<CEFlowContract.FlowView> implements CEFlowContract.FlowPresenter {

    private CEHomeApiService apiService;

    public CEFlowPresenter(CEHomeApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void getData(String id) {
        Disposable disposable = apiService
                .getStudyProcedure(id)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable1 -> mView.showLoading())
                .subscribe(bean -> {
                    // A null or zero-size procedure list shows the empty layout and skips
                    // getDataSuccess, so the view only binds a list with at least one item.
                    if (bean.getStduyProcedureList() == null
                            || bean.getStduyProcedureList().size() == 0) {
                        //加个空布局
                        mView.showEmpty();
                    } else {
                        mView.showContent();
                        mView.getDataSuccess(bean);
                    }
                }, new RxUtils.SimpleDealThrowable(mView));
        addSubscribe(disposable);
    }
}
