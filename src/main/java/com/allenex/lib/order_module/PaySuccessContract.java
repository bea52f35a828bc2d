/*
 * Declares the pay-result contract: a presenter asks for a payment bill's status by its id, and
 * its view receives the resulting bean.
 */
package com.allenex.lib.order_module;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.order_module.bean.CancleResultBean;

public class PaySuccessContract {

    interface PaySuccessView extends BaseContract.BaseView {

        void getPayStatusSuccess(CancleResultBean cancleResultBean);
    }

    interface PaySuccessPresenter extends BaseContract.BasePresenter<PaySuccessView> {

        void getPayStatus(String PayBillId);
    }
}
