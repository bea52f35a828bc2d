/*
 * Pairs the approval view with its presenter. The presenter takes the token request and the result
 * report, and the view gets each response back through getApplyToken or getCallBack.
 */
package com.allenex.lib.buyandselect_module;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.buyandselect_module.bean.ApproveBean;
import com.allenex.lib.buyandselect_module.bean.CallBackStatusBean;

public interface ApproveContract {
    public interface ApplyTokenView extends BaseContract.BaseView {
        void getApplyToken(ApproveBean approveBean);

        void getCallBack(CallBackStatusBean callBackStatusBean);
    }


    public interface ApplyTokenPresenter extends BaseContract.BasePresenter<ApplyTokenView> {
        void applyToken(String user_validate_time,String realname,String idCardNo);

        void callBack(String biz_flow_id, String result);
    }

}
