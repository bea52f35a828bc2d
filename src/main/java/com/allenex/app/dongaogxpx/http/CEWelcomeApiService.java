/*
 * Retrofit interface for the welcome screen that fetches version data (UpdateInfo) and a review
 * status (CheckReviewStatusBean), each wrapped in BaseBean.
 */
package com.allenex.app.dongaogxpx.http;

import com.allenex.app.dongaogxpx.bean.CheckReviewStatusBean;
import com.allenex.app.dongaogxpx.update.bean.UpdateInfo;
import com.allenex.lib.base_module.http.BaseBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 欢迎页面接口
 */

public interface CEWelcomeApiService {

    @POST("version/listVersion")
    Observable<BaseBean<UpdateInfo>> getVersionData();

    /**
     * Overload that posts the same path with a partnerId form field, whereas the version without
     * parameters sends no fields.
     */
    @FormUrlEncoded
    @POST("version/listVersion")
    Observable<BaseBean<UpdateInfo>> getVersionData(@Field("partnerId") String partnerId);

    @POST("appUserBaseInfo/getStatus")
    Observable<BaseBean<CheckReviewStatusBean>> getStatusData();
}
