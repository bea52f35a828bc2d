/*
 * Retrofit declarations behind the home screen: each method is one form-encoded POST with one or
 * two string fields, returning an RxJava Observable of a BaseBean-wrapped payload. Most paths are
 * relative to the client's base URL, but two are absolute and so reach other hosts. Response types
 * come from this app's bean package and from the order and play library modules, so those modules'
 * beans define the parsed shape.
 */
package com.allenex.app.dongaogxpx.http;

import com.allenex.app.dongaogxpx.bean.CEStudyProcedureBean;
import com.allenex.app.dongaogxpx.bean.CountUnreadBean;
import com.allenex.app.dongaogxpx.bean.HomeBean;
import com.allenex.app.dongaogxpx.bean.LecturerBean;
import com.allenex.app.dongaogxpx.bean.LecturerInfoBean;
import com.allenex.app.dongaogxpx.bean.MessageBean;
import com.allenex.app.dongaogxpx.bean.MessageInfoBean;
import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.order_module.bean.OrderSuccessBean;
import com.allenex.lib.play_module.bean.OfflineSyncFailBean;
import com.allenex.lib.play_module.bean.SyncListenAbility;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 主页面接口
 */

public interface CEHomeApiService {

    @FormUrlEncoded
    @POST("index/index")
    Observable<BaseBean<HomeBean>> getHomeBean(@Field("partnerId") String partnerId);

    /**
     * Same path as getHomeBean, with a year field sent alongside partnerId.
     */
    @FormUrlEncoded
    @POST("index/index")
    Observable<BaseBean<HomeBean>> getHomeLoginedBean(@Field("year") String year, @Field("partnerId") String partnerId);

    @FormUrlEncoded
    @POST("payBank/buy")
    Observable<BaseBean<OrderSuccessBean>> buy(@Field("code") String code);


    @FormUrlEncoded
    @POST("notice/noticeList")
    Observable<BaseBean<MessageBean>> getMessageList(@Field("partnerId") String partnerId);


    @FormUrlEncoded
    @POST("notice/getContent")
    Observable<BaseBean<MessageInfoBean>> getMessageInfo(@Field("noticeId") String noticeId);


    @FormUrlEncoded
    @POST("lecturer/list")
    Observable<BaseBean<LecturerBean>> getLecturerList(@Field("partnerId") String partnerId);


    @FormUrlEncoded
    @POST("lecturer/get")
    Observable<BaseBean<LecturerInfoBean>> getLecturerInfo(@Field("teacherId") String teacherId);


    /**
     * The absolute URL sends this request to a different host than the base URL, carrying both
     * userCode and partnerId.
     */
    @FormUrlEncoded
    @POST("https://notify-service.example/msgpush/v1/countUnread")
    Observable<BaseBean<CountUnreadBean>> getCountUnread(@Field("userCode") String userCode, @Field("partnerId") String partnerId);

    /**
     * Also absolute. The listen records travel as one string field, listenStr, whose format is set
     * by the caller, and the reply is parsed as OfflineSyncFailBean.
     */
    @FormUrlEncoded
    @POST("https://lessons-api.example/cwapi/v1/v3MobileSaveCwKcjyTime.html")
    Observable<BaseBean<OfflineSyncFailBean>> getMobileSaveCwKcjyTime(@Field("listenStr") String listenStr);

    @FormUrlEncoded
    @POST("partnerStudyProcedure/getPartnerStudyProcedure")
    Observable<BaseBean<CEStudyProcedureBean>> getStudyProcedure(@Field("partnerId") String partnerId);


    /**
     * The response type SyncListenAbility comes from the play module rather than this app's bean
     * package.
     */
    @FormUrlEncoded
    @POST("studyCenter/verifyStudyEndTime")
    Observable<BaseBean<SyncListenAbility>> getVerifyStudyEndTime(@Field("accountId") String accountId);

}
