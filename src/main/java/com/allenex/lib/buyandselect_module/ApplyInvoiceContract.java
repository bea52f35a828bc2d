/*
 * Declares the invoice screen's contract: the presenter takes a pay bill id or a field map for
 * each server step, covering loading invoice details, applying for electronic or paper invoices,
 * starting aliPay or wxPay, checking payment status and loading data for a reapplication, and the
 * view has one success callback per step carrying that step's result.
 */
package com.allenex.lib.buyandselect_module;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.buyandselect_module.bean.AliPayBean;
import com.allenex.lib.buyandselect_module.bean.InvoiceBeforeBean;
import com.allenex.lib.buyandselect_module.bean.PayStatusBean;
import com.allenex.lib.buyandselect_module.bean.ReapplyBeforeBean;

import java.util.Map;

public interface ApplyInvoiceContract {

    interface ApplyInvoiceView extends BaseContract.BaseView {
        void invoiceBeforeSuccess(InvoiceBeforeBean bean);

        void applyEleSuccess();

        void applyPaperSuccess();

        void getAliPayBeanSuccess(AliPayBean bean);

        void wxPaySuccess(String bean);

        void getPayStatusSuccess(PayStatusBean bean);

        void reapplyInvoiceInfoSuccess(ReapplyBeforeBean bean);
    }

    interface ApplyInvoicePresenter extends BaseContract.BasePresenter<ApplyInvoiceView> {
        void invoiceBefore(String payBillId);

        void applyEle(Map<String, String> map);

        void applyPaper(Map<String, String> map);

        void aliPay(String payBillId);

        void wxPay(String payBillId);

        void getPayStatus(String payBillId);
        /**
         * 重新申请开票信息
         */
        void reapplyInvoiceInfo(String payBillId);
    }
}
