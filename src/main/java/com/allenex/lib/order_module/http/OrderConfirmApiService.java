/*
 * Declares the Retrofit endpoints used to pay for one order, all keyed by payBillId: loading order
 * details, starting an Alipay or WeChat payment, and reading the payment status.
 */
package com.allenex.lib.order_module.http;

import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.order_module.bean.CancleResultBean;
import com.allenex.lib.order_module.bean.OrderDetailsBean;
import com.allenex.lib.order_module.bean.ZhiFuBaoPayBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface OrderConfirmApiService {
    @FormUrlEncoded
    @POST ( "partnerperiodgoods/getOrderdetail" )
    Observable<BaseBean<OrderDetailsBean>> getData(@Field("payBillId") String payBillId);

    @FormUrlEncoded
    @POST ( "alipay/pay" )
    Observable<BaseBean<ZhiFuBaoPayBean>> alipay(@Field("payBillId") String payBillId);

    /**
     * Unlike the Alipay call, the reply body here is a plain string rather than a typed bean.
     */
    @FormUrlEncoded
    @POST ( "wxpay/pay" )
    Observable<BaseBean<String>> wxpay(@Field("payBillId") String payBillId);

    @FormUrlEncoded
    @POST ( "appOrder/getPayStatus" )
    Observable<BaseBean<CancleResultBean>> getPayStatus(@Field("payBillId") String payBillId);


}
