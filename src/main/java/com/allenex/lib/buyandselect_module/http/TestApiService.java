/*
 * Declares Retrofit calls for course selection: reading the selected schedule type, listing
 * courseware for a year and schedule type, choosing or dropping courses or a special topic,
 * listing the courses already chosen, and auto-selecting courses. Every call sends accountId. The
 * two special-topic and auto-select calls post form fields, and the other four put their
 * parameters in the query string.
 */
package com.allenex.lib.buyandselect_module.http;

import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.buyandselect_module.bean.AutoChoseCourseBean;
import com.allenex.lib.buyandselect_module.bean.ChosenCourseSpecialBean;
import com.allenex.lib.buyandselect_module.bean.CourseScheduleTypeBean;
import com.allenex.lib.buyandselect_module.bean.ListChosenBean;
import com.allenex.lib.buyandselect_module.bean.SelectOrNorBean;
import com.allenex.lib.buyandselect_module.bean.SelectedCourseBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Choosing and dropping share one endpoint per kind, and the choose value tells the server which
 * action to take. chosenCourseApp sends all of its values, including cwCodes as one string, as GET
 * query parameters. Retrofit URL-encodes query values and leaves out any parameter passed as null.
 */
public interface TestApiService {

    //获取课表类型
    @GET("appCourseScheduleType/getSelectedCourseScheduleType")
    Observable<BaseBean<CourseScheduleTypeBean>> selectedCourseScheduleType(@Query("partnerId") String partnerId,
                                                                            @Query("partnerPeriodId") String partnerPeriodId,
                                                                            @Query("accountId") String accountId);

    //列表课件接口
    @GET("courseware/listChosenListApp")
    Observable<BaseBean<ListChosenBean>> listChosenListApp(@Query("currentYear") String currentYear,
                                                           @Query("partnerId") String partnerId,
                                                           @Query("accountId") String accountId,
                                                           @Query("courseScheduleTypeId") String courseScheduleTypeId);


    //选课或退课
    @GET("courseware/chosenCourseApp")
    Observable<BaseBean<SelectOrNorBean>> chosenCourseApp(@Query("currentYear") String currentYear,
                                                          @Query("accountId") String accountId,
                                                          @Query("cwCodes") String cwCodes,
                                                          @Query("choose") String choose,
                                                          @Query("courseScheduleId") String courseScheduleId);

    //选课或退课-专题
    @FormUrlEncoded
    @POST("courseware/chosenCourseSpecialApp")
    Observable<BaseBean<ChosenCourseSpecialBean>> chosenCourseSpecialApp(@Field("accountId") String accountId,
                                                                         @Field("specialId") String specialId,
                                                                         @Field("choose") String choose);

    //查询已选课程
    @GET("appStudentElective/getSelectedCourse")
    Observable<BaseBean<SelectedCourseBean>> getSelectedCourse(@Query("accountId") String accountId);

    //一键选课
    @FormUrlEncoded
    @POST("courseware/autoChosenCourseApp")
    Observable<BaseBean<AutoChoseCourseBean>> autoChoseCourse(@Field("accountId") String accountId);

}
