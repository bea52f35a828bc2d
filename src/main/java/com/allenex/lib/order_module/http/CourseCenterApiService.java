/*
 * Declares the Retrofit endpoints for listing purchasable course goods, showing one good's details
 * and placing a purchase. Each call returns an Observable of the server reply wrapped in BaseBean.
 */
package com.allenex.lib.order_module.http;

import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.order_module.bean.BuyCourseBean;
import com.allenex.lib.order_module.bean.CourseCenterDetailBean;
import com.allenex.lib.order_module.bean.OrderSuccessBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CourseCenterApiService {
    @FormUrlEncoded
    @POST ( "partnerperiodgoods/listPartnerPeriodGoodsApp" )
    Observable<BaseBean<BuyCourseBean>> listPartnerPeriodGoodsApp(@Field("partnerId") String partnerId,
                                                                  @Field("year") String year);

    /**
     * Posts to the same endpoint as listPartnerPeriodGoodsApp but sends only partnerId, with no
     * year field.
     */
    @FormUrlEncoded
    @POST ( "partnerperiodgoods/listPartnerPeriodGoodsApp" )
    Observable<BaseBean<BuyCourseBean>> newListPartnerPeriodGoodsApp(@Field("partnerId") String partnerId);

    @FormUrlEncoded
    @POST ( "partnerperiodgoods/listPartnerPeriodGoodsDetailApp" )
    Observable<BaseBean<CourseCenterDetailBean>> listPartnerPeriodGoodsDetailApp(@Field("goodId") String goodId);

    /**
     * Sends a single code field and yields an OrderSuccessBean.
     */
    @FormUrlEncoded
    @POST ( "payBank/buy" )
    Observable<BaseBean<OrderSuccessBean>> buy(@Field("code") String code);
}
