/*
 * Declares the Retrofit endpoints for a user's orders. One lists them, and the others act on a
 * single order keyed by its payBillId: reading invoice details, posting to the invoice delivery
 * endpoint, showing invoice data and cancelling it. Each returns an Observable of a BaseBean
 * reply.
 */
package com.allenex.lib.order_module.http;

import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.order_module.bean.CancleResultBean;
import com.allenex.lib.order_module.bean.InvoiceDetailsBean;
import com.allenex.lib.order_module.bean.MyOrderBean;
import com.allenex.lib.order_module.bean.ShowInvoiceBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MyOrderApiService {

    /**
     * Sends no fields, so it has no form-encoding annotation.
     */
    @POST("appOrder/myOrder")
    Observable<BaseBean<MyOrderBean>> myOrder();

    @FormUrlEncoded
    @POST ( "appInvoice/invoiceInfo" )
    Observable<BaseBean<InvoiceDetailsBean>> getInvoiceDetails(@Field("payBillId") String payBillId);

    @FormUrlEncoded
    @POST ( "appInvoice/invoiceDelivery" )
    Observable<BaseBean<CancleResultBean>> getConfirmreceipt(@Field("payBillId") String payBillId);

    @FormUrlEncoded
    @POST ( "appOrder/showInvoice" )
    Observable<BaseBean<ShowInvoiceBean>> getShowInvoice(@Field("payBillId") String payBillId);


    @FormUrlEncoded
    @POST ( "appOrder/cancelOrder" )
    Observable<BaseBean<CancleResultBean>> cancelOrder(@Field("payBillId") String payBillId);

}
