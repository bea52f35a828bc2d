package com.allenex.lib.order_module;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.order_module.bean.CancleResultBean;
import com.allenex.lib.order_module.bean.MyOrderBean;

/**
 * My orders: the user's orders, cancelling an unpaid one and confirming that a posted invoice
 * arrived.
 */
public class MyOrderContract {

    interface MyOrderView extends BaseContract.BaseView {
        /**
         * Only called with at least one order; an empty list shows the empty state instead.
         */
        void getDataSuccess(MyOrderBean bean);

        void cancelOrderSuccess(CancleResultBean bean);

        void confirmreceiptSuccess(CancleResultBean bean);
    }

    interface MyOrderPresenter extends BaseContract.BasePresenter<MyOrderView> {
        void getData();

        void cancelOrder(String payBillId);

        void confirmreceipt(String payBillId);
    }
}
