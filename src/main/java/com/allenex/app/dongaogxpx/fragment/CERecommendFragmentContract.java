/*
 * Pairs the recommend fragment's view, which gets the order reply through getBuySuccess, with a
 * presenter whose getBuy takes the order request as a JSON string.
 */
package com.allenex.app.dongaogxpx.fragment;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.order_module.bean.OrderSuccessBean;

public interface CERecommendFragmentContract {
    interface  CERecommendFragmentContractView extends BaseContract.BaseView{
        void  getBuySuccess(OrderSuccessBean data);
    }
    interface CERecommentFragmentPresenter extends BaseContract.BasePresenter<CERecommendFragmentContractView>{
        void getBuy(String str);
    }
}
