package com.allenex.lib.order_module;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.order_module.bean.CancleResultBean;
import com.allenex.lib.order_module.bean.OrderDetailsBean;
import com.allenex.lib.order_module.bean.ZhiFuBaoPayBean;

/**
 * Order confirmation: the bill's goods, paying it with Alipay or WeChat, and asking whether it has
 * been paid.
 */
public interface OrderConfirmContract {

    interface OrderConfirmView extends BaseContract.BaseView {
        void getDataSuccess(OrderDetailsBean bean);

        void getZhiZhuBaoBeanSuccess(ZhiFuBaoPayBean zhiFuBaoPayBean);

        /**
         * The WeChat pay request as JSON text (appid, noncestr, package, partnerid, prepayid,
         * sign, timestamp).
         */
        void wxPaySuccess(String bean);

        void getPayStatusSuccess(CancleResultBean msg);
    }

    interface OrderConfirmPresenter extends BaseContract.BasePresenter<OrderConfirmView> {
        void getData(String payBillId);

        void wxPay(String payBillId);

        void aliPay(String payBillId);

        void getPayStatus(String payBillId);
    }
}
