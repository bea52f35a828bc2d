/*
 * Retrofit declaration of one form-encoded POST that sends a year and a user code to an absolute
 * URL, which bypasses the client's base URL, and returns a CEClassRecordBean wrapped in BaseBean.
 */
package com.allenex.app.dongaogxpx.http;

import com.allenex.app.dongaogxpx.bean.CEClassRecordBean;
import com.allenex.lib.base_module.http.BaseBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * classRecoreAC接口
 */
public interface CEClassRecoreApiService {

    @FormUrlEncoded
    @POST("https://lessons-api.example/cwapi/v1/getStudyTimeDetail")
    Observable<BaseBean<CEClassRecordBean>> classRecord(@Field("year") String year,
                                                        @Field("userCode") String userCode);
}
