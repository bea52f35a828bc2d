/*
 * Declares Retrofit endpoints for the user's exam list: second-login data, a pre-exam check and a
 * questionnaire URL lookup. All paths are relative, so they resolve against the base URL of
 * whichever Retrofit instance builds this interface. This startExamCheck sends no courseId, unlike
 * the one in ExamApiService.
 */
package com.allenex.lib.exam_module.http;

import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.exam_module.bean.IsExamBean;
import com.allenex.lib.exam_module.bean.MyExamBean;
import com.allenex.lib.exam_module.bean.QuestionnaireBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MyTestApiService {
    /**
     * Both values are appended to the URL as query parameters; Retrofit omits a query parameter
     * whose value is null.
     */
    @GET("login/getSecondLoginApp")
    Observable<BaseBean<MyExamBean>> getSecondLoginApp(@Query("currentYear") String currentYear,
                                                   @Query("accountId") String accountId);

    /**
     * 开考前检查
     */
    @GET("rule/startExamCheck")
    Observable<BaseBean<IsExamBean>> startExamCheck(
            @Query("currentYear") String currentYear,
            @Query("examType") String examType,
            @Query("accountId") String accountId);

    /**
     * 获取问卷
     */
    @FormUrlEncoded
    @POST("appPartnerQuestionnaireRelation/getQuestionnaireUrl")
    Observable<BaseBean<QuestionnaireBean>> questionnaire(
            @Field("wenjianId") String wenjianId,
            @Field("accountId") String accountId);
}
