package com.allenex.lib.order_module.fragment;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.order_module.bean.ShowInvoiceBean;

/**
 * The paid-orders tab: asking where a bill's electronic invoice can be seen.
 */
public class FinishPayFragmentContract {

    interface FinishPayView extends BaseContract.BaseView {
        void showInvoiceSuccess(ShowInvoiceBean bean);
    }

    interface FinishPayViewPresenter extends BaseContract.BasePresenter<FinishPayView> {
        void showInvoice(String payBillId);
    }
}
