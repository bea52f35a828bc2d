/*
 * Declares one Retrofit endpoint that opens a course for free by goods id, returning the
 * BaseBean-wrapped reply as an Observable.
 */
package com.allenex.lib.order_module.http;

import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.order_module.bean.FreeOpenBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FreeOpenApiService {
    @FormUrlEncoded
    @POST ( "studyCenter/openCourseForFree" )
    Observable<BaseBean<FreeOpenBean>> openCourseForFree(@Field("goodsId") String goodsId);
}
