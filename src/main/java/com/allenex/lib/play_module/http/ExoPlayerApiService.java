/*
 * Declares a Retrofit interface whose four form-encoded POST calls fetch a course's video details,
 * report a listening callback during playback, and send and then check an SMS verification code.
 * Retrofit generates the implementation: each @Field parameter becomes one form field under its
 * quoted key, and each call yields an RxJava Observable of a BaseBean wrapping the payload. Every
 * path here is an absolute URL, so it replaces whatever base URL the Retrofit instance was built
 * with.
 */
package com.allenex.lib.play_module.http;

import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.play_module.bean.SyncListenAbility;
import com.allenex.lib.play_module.db.CourseDetail;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ExoPlayerApiService {


    /**
     * 获取课程视频信息
     */

    @FormUrlEncoded
    @POST("https://course-api.example/cwapi/v1/getCourseVideo")
    Observable<BaseBean<CourseDetail>> getCourseVideo(@Field("cwCode") String cwCode,//课程的唯一标识
                                                      @Field("userCode") String userCode,//用户的唯一标识
                                                      @Field("year") String year,//学习的年份
                                                      @Field("popUpType") String popUpType,//弹窗的类型
                                                      @Field("popUpTime") String popUpTime,//提示弹窗产生的时间点
                                                      @Field("accountId") String accountId);

    /**
     * Sends the current video id and playback time together with the three listenCallBack values;
     * the server's reply is read as a plain string inside BaseBean.
     */
    @FormUrlEncoded
    @POST("https://course-api.example/cwapi/v1/callbackListenDetail")
    Observable<BaseBean<String>> callBackLiatener(@Field("year") String year,//学习的年份
                                                  @Field("cwCode") String cwCode,//课程的唯一标识
                                                  @Field("userCode") String userCode,//用户的唯一标识
                                                  @Field("videoID") String videoID,//当前播放视频的 id
                                                  @Field("nowPlayingTime") String nowPlayingTime,//当前播放的时间
                                                  @Field("listenCallBackFlag") String listenCallBackFlag,
                                                  @Field("listenCallBackTime") String listenCallBackTime,
                                                  @Field("listenCallBackUrl") String listenCallBackUrl,
                                                  @Field("accountId") String accountId);

    /*验证验证码*/
    @FormUrlEncoded
    @POST("https://course-api.example/cwapi/v1/checkSMSVerifyCode")
    Observable<BaseBean<SyncListenAbility>> checkVerifyCode(@Field("accountId") String accountId,
                                                            @Field("cwCode") String cwCode,
                                                            @Field("userCode") String userCode,
                                                            @Field("listenMobilePhone") String listenMobilePhone,
                                                            @Field("verificationCode") String verificationCode,
                                                            @Field("messageFrequency") String messageFrequency);

    /**
     * The Java parameter is named userMobilePhone but goes out under the form key
     * listenMobilePhone, the same key checkVerifyCode uses; only the key reaches the server.
     */
    @FormUrlEncoded
    @POST("https://course-api.example/cwapi/v1/sendSMSVerifyCode")
    Observable<BaseBean<SyncListenAbility>> getVerifyCode(@Field("userCode") String userCode,
                                                          @Field("listenMobilePhone") String userMobilePhone,
                                                          @Field("messageFrequency") String messageFrequency);
}
