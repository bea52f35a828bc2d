/*
 * Declares three Retrofit form-encoded POST calls used by the player: one checks listen ability
 * for an account, one reports online study progress for a video, and one uploads a listenStr
 * string and receives an OfflineSyncFailBean result.
 */
package com.allenex.lib.play_module.http;

import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.play_module.bean.OfflineSyncFailBean;
import com.allenex.lib.play_module.bean.SyncListenAbility;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PlayerFragmentApiService {

    /**
     * This path is relative, so Retrofit resolves it against the base URL of the Retrofit instance
     * that creates this interface, unlike the absolute URLs of the other two calls.
     */
    @FormUrlEncoded
    @POST("studyCenter/verifyStudyEndTime")
    Observable<BaseBean<SyncListenAbility>> syncListenAbility(@Field("accountId") String accountId);



    /**
     * Every value, including the playing time and the interval, must already be converted to a
     * String by the caller.
     */
    @FormUrlEncoded
    @POST("https://course-api.example/cwapi/v2/v2MobileSaveCwKcjyTimeOnline")
    Observable<BaseBean<SyncListenAbility>> onLineStudy(@Field("userCode") String userCode,
                                                        @Field("year") String year,
                                                        @Field("cwCode") String cwCode,
                                                        @Field("videoID") String videoID,
                                                        @Field("nowPlayingTime") String nowPlayingTime,
                                                        @Field("timeLenDealInterval") String timeLenDealInterval,
                                                        @Field("isAuto") String isAuto,
                                                        @Field("accountId") String accountId);

    @FormUrlEncoded
    @POST("https://course-api.example/cwapi/v1/v3MobileSaveCwKcjyTime.html")
    Observable<BaseBean<OfflineSyncFailBean>> studyLogSync(@Field("listenStr") String listenStr);





}
