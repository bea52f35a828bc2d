/*
 * Retrofit endpoints for the study screen, each returning an RxJava Observable of a
 * BaseBean-wrapped payload. StudyPresenter drives four of them: applyInfo, myCourse, listenRule
 * and getIsCanListen. warmDetail and questionnaire are not called from it. Most are form-encoded
 * POSTs, but applyInfo is a GET and getIsCanListen posts to an absolute URL outside the base URL.
 */
package com.allenex.app.dongaogxpx.http;

import com.allenex.app.dongaogxpx.bean.CourseBean;
import com.allenex.app.dongaogxpx.bean.MyAllCourse;
import com.allenex.app.dongaogxpx.bean.QuestionnaireBean;
import com.allenex.app.dongaogxpx.bean.WarmPromptDetailBean;
import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.order_module.bean.NeedWriteMessageBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 学习接口类
 */

public interface StudyFragmentApiService {

    @FormUrlEncoded
    @POST("studyCenter/getStudyCenterDetails")
    Observable<BaseBean<WarmPromptDetailBean>> warmDetail(@Field("accountId") String accountId);

    /**
     * partnerId goes in the query string; StudyPresenter.applyInfo passes the result to the view's
     * getApplyInfo.
     */
    @GET("appUserBaseInfo/applyInfo")
    Observable<BaseBean<NeedWriteMessageBean>> applyInfo(@Query("partnerId") String partnerId);

    /**
     * The Java parameter studentId is sent under the form name studentElectiveId, so renaming the
     * parameter leaves the request unchanged.
     */
    @FormUrlEncoded
    @POST("appPartnerQuestionnaireRelation/getQuestionnaireUrl")
    Observable<BaseBean<QuestionnaireBean>> questionnaire(@Field("wenjianId") String wenjianId,@Field("studentElectiveId") String studentId);

    /**
     * Called by StudyPresenter.getMyCourse, which inspects the result code itself instead of using
     * simpleTransformer.
     */
    @FormUrlEncoded
    @POST("courseware/listCourseware")
    Observable<BaseBean<MyAllCourse>> myCourse(@Field("accountId") String accountId,@Field("currentYear") String currentYear);


    // 获取课程听课规则
    @FormUrlEncoded
    @POST("appListenRule/getListenRule")
    Observable<BaseBean<CourseBean>> listenRule(@Field("accountId") String accountId,
                                                @Field("courseId") String courseId);

    // 判断设备号
    @FormUrlEncoded
    @POST("https://lessons-api.example/cwapi/v1/isCanListen")
    Observable<BaseBean<String>> getIsCanListen(@Field("userCode") String userCode,
                                                @Field("listenMobilePhone") String listenMobilePhone);
}
