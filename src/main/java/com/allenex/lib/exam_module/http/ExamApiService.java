/*
 * Declares the Retrofit endpoints for the exam flow: loading a paper, checking whether an exam may
 * start, and uploading the user's answers. Each call returns an RxJava Observable, so nothing is
 * sent until something subscribes. The paper and answer calls use absolute URLs, which replace the
 * client's base URL, while startExamCheck uses a relative path resolved against that base. The two
 * syncUserAnswerToServerApp overloads post to the same address; the six-argument one also sends
 * isFaceFalse and returns the raw body as a String, so the Retrofit instance needs a converter
 * that can produce a String.
 */
package com.allenex.lib.exam_module.http;

import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.exam_module.bean.IsExamBean;
import com.allenex.lib.exam_module.bean.QuestionBean;
import com.allenex.lib.exam_module.bean.SubmitResultBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ExamApiService {
    /**
     * The whole paper request goes in the single form field getExamPaper, encoded as
     * application/x-www-form-urlencoded in the POST body.
     */
    @FormUrlEncoded
    @POST("https://exam-api.example/exam/v1/mobile/api/getMobilePaperApp")
    Observable<BaseBean<QuestionBean>> getMobilePaperApp(
            @Field("getExamPaper") String getExamPaper
    );

    /**
     * 开考前检查
     */
    @GET("rule/startExamCheck")
    Observable<BaseBean<IsExamBean>> startExamCheck(
            @Query("currentYear") String currentYear,
            @Query("examType") String examType,
            @Query("courseId") String courseId,
            @Query("accountId") String accountId);


    /**
     * 同步答案
     */
    @FormUrlEncoded
    @POST("https://exam-api.example/exam/v1/mobile/api/syncUserAnswerToServerApp")
    Observable<BaseBean<SubmitResultBean>> syncUserAnswerToServerApp(
            @Field("studentID") String studentID,
            @Field("examinationId") String examinationId,
            @Field("spendTime") int spendTime,
            @Field("cwCode") String cwCode,
            @Field("userAnswer") String userAnswer
    );

    /**
     * Picked over the five-argument version only by passing isFaceFalse; spendTime is an int and
     * Retrofit sends it as its decimal text.
     */
    @FormUrlEncoded
    @POST("https://exam-api.example/exam/v1/mobile/api/syncUserAnswerToServerApp")
    Observable<String> syncUserAnswerToServerApp(
            @Field("studentID") String studentID,
            @Field("examinationId") String examinationId,
            @Field("spendTime") int spendTime,
            @Field("cwCode") String cwCode,
            @Field("userAnswer") String userAnswer,
            @Field("isFaceFalse") String isFaceFalse
    );
}
