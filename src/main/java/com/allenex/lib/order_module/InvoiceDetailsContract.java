/*
 * MVP contract for one bill's invoice detail: the presenter's getData takes the payBillId and
 * hands the loaded detail to the view's getDataSuccess.
 */
package com.allenex.lib.order_module;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.order_module.bean.InvoiceDetailsBean;

/**
 * Invoice detail of one bill.
 */
public class InvoiceDetailsContract {

    interface InvoiceDetailsView extends BaseContract.BaseView {
        void getDataSuccess(InvoiceDetailsBean bean);
    }

    interface InvoiceDetailsPresenter extends BaseContract.BasePresenter<InvoiceDetailsView> {
        void getData(String payBillId);
    }
}
