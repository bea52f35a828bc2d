/*
 * Declares the Retrofit calls for the bill payment and invoice flow: reading invoice data before
 * applying, starting a WeChat or Alipay payment, checking payment status, and submitting paper,
 * electronic or repeat invoice requests. Each call returns an RxJava Observable that emits the
 * server's BaseBean wrapper, and the request only runs once it is subscribed. Five of the seven
 * calls send a single form field, payBillId, so the same bill id links the payment, status and
 * invoice steps.
 */
package com.allenex.lib.buyandselect_module.http;

import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.buyandselect_module.bean.AliPayBean;
import com.allenex.lib.buyandselect_module.bean.InvoiceBeforeBean;
import com.allenex.lib.buyandselect_module.bean.PayStatusBean;
import com.allenex.lib.buyandselect_module.bean.ReapplyBeforeBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit builds the implementation from these annotations, and each relative path resolves
 * against the base URL of the Retrofit instance that creates it.
 */
public interface ApplyInvoicApiService {
    /**
     * 获取申请发票信息
     */
    @FormUrlEncoded
    @POST("appInvoice/invoiceBefore")
    Observable<BaseBean<InvoiceBeforeBean>> InvoiceBefore(@Field("payBillId") String payBillId);

    /**
     * 微信支付
     */
    @FormUrlEncoded
    @POST("wxpay/pay")
    Observable<BaseBean<String>> wxpay(@Field("payBillId") String payBillId);

    /**
     * 支付宝支付
     */
    @FormUrlEncoded
    @POST("alipay/pay")
    Observable<BaseBean<AliPayBean>> alipay(@Field("payBillId") String payBillId);

    /**
     * 查询支付状态
     */
    @FormUrlEncoded
    @POST("appOrder/getPayStatus")
    Observable<BaseBean<PayStatusBean>> getPayStatus(@Field("payBillId") String payBillId);

    /**
     * 纸质和电子发票申请
     */
    @FormUrlEncoded
    @POST("appInvoice/applyPaperInvoice")
    Observable<BaseBean<String>> ApplyPaper(@FieldMap Map<String, String> paramsMap);

    /**
     * Posts to the electronic invoice path in the same form as ApplyPaper; each map entry becomes
     * one url-encoded field, so the caller's map decides exactly which keys are sent, and Retrofit
     * rejects a null key or value.
     */
    @FormUrlEncoded
    @POST("appInvoice/applyEleInvoice")
    Observable<BaseBean<String>> ApplyEle(@FieldMap Map<String, String> paramsMap);

    /**
     * 查询重新申请发票页面信息
     */
    @FormUrlEncoded
    @POST("appInvoice/getReapplyInvoiceInfo")
    Observable<BaseBean<ReapplyBeforeBean>> ReapplyInvoiceInfo(@Field("payBillId") String payBillId);
}
