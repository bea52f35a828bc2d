/*
 * Declares one Retrofit call, a form-encoded POST to the same getCourseVideo URL used by
 * ExoPlayerApiService, that sends five fields and returns an Observable of BaseBean wrapping a
 * CourseDetail.
 */
package com.allenex.lib.play_module.http;

import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.play_module.db.CourseDetail;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Unlike ExoPlayerApiService.getCourseVideo, this version sends no accountId field.
 */
public interface FreeCourseApiService {


    /**
     * 获取课程视频信息
     */

    @FormUrlEncoded
    @POST("https://course-api.example/cwapi/v1/getCourseVideo")
    Observable<BaseBean<CourseDetail>> getCourseVideo(@Field("cwCode") String cwCode,//课程的唯一标识
                                                      @Field("userCode") String userCode,//用户的唯一标识
                                                      @Field("year") String year,//学习的年份
                                                      @Field("popUpType") String popUpType,//弹窗的类型
                                                      @Field("popUpTime") String popUpTime);//提示弹窗产生的时间点


}
