/*
 * Retrofit endpoints for feedback, help articles, logout and live channels. Feedback can be sent
 * either as a form-encoded field map or as multipart, with overloads carrying zero to four file
 * parts, and every variant posts to the same path. Help articles are listed first and then fetched
 * one at a time by id. Each call returns an RxJava Observable of a BaseBean-wrapped result, and
 * several payloads are typed only as String.
 */
package com.allenex.app.dongaogxpx.http;

import com.allenex.app.dongaogxpx.bean.ProblemBean;
import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.facecheck_module.bean.UpPhotoBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * improve接口
 */

public interface CEImproveApiService {

    /**
     * Form-encoded variant of the feedback upload. It posts to the same path as the multipart
     * improveUpdate overloads but carries only text fields and returns a string map.
     */
    @FormUrlEncoded
    @POST("appFeedback/saveFeedBackForApp")
    Observable<BaseBean<Map<String, String>>> saveFeedBackForApp(@FieldMap Map<String, String> requestBody);

    /**
     * Takes no parameters, so nothing is sent in the body.
     */
    @POST("helpArticle/helpArticleList")
    Observable<BaseBean<ProblemBean>> getHelpArticleList();

    /**
     * The article content comes back as a plain String inside BaseBean.
     */
    @FormUrlEncoded
    @POST("helpArticle/helpArticleInfo")
    Observable<BaseBean<String>> getHelpArticleInfo(@Field("helpArticleId") String helpArticleId);

    /**
     * 提交反馈（可附带图片）
     */
    @Multipart
    @POST("appFeedback/saveFeedBackForApp")
    Observable<BaseBean<UpPhotoBean>> improveUpdate(@PartMap Map<String, RequestBody> requestBody);

    /**
     * The overloads take one to four MultipartBody.Part arguments, so a caller can attach up to
     * that many files. The text fields go in the PartMap, whose RequestBody values the caller must
     * build.
     */
    @Multipart
    @POST("appFeedback/saveFeedBackForApp")
    Observable<BaseBean<UpPhotoBean>> improveUpdate(@PartMap Map<String, RequestBody> requestBody, @Part MultipartBody.Part file);

    @Multipart
    @POST("appFeedback/saveFeedBackForApp")
    Observable<BaseBean<UpPhotoBean>> improveUpdate(@PartMap Map<String, RequestBody> requestBody, @Part MultipartBody.Part file1,
                                                    @Part MultipartBody.Part file2);

    @Multipart
    @POST("appFeedback/saveFeedBackForApp")
    Observable<BaseBean<UpPhotoBean>> improveUpdate(@PartMap Map<String, RequestBody> requestBody, @Part MultipartBody.Part file1,
                                                    @Part MultipartBody.Part file2, @Part MultipartBody.Part file3);

    @Multipart
    @POST("appFeedback/saveFeedBackForApp")
    Observable<BaseBean<UpPhotoBean>> improveUpdate(@PartMap Map<String, RequestBody> requestBody, @Part MultipartBody.Part file1,
                                                    @Part MultipartBody.Part file2, @Part MultipartBody.Part file3, @Part MultipartBody.Part file4);

    /**
     * 退出登录
     */
    @POST("appLogin/logout")
    Observable<BaseBean<String>> logout();


    // 直播接口
    @FormUrlEncoded
    @POST("live/app/checkRight")
    Observable<BaseBean<String>> getCheckRight(@Field("userId") String userId,
                                               @Field("isFree") String isFree,
                                               @Field("channelStartTime") String channelStartTime,
                                               @Field("channelId") String channelId);

    /**
     * This is the only GET here, so userId travels as a URL query parameter rather than a form
     * field.
     */
    @GET("live/app/getChannelList")
    Observable<BaseBean<String>> getChannelList(@Query("userId") String userId);


}
