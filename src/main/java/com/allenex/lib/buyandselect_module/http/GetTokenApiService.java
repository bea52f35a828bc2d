/*
 * Declares two calls to a separate verification service. Absolute URLs are used, so Retrofit
 * ignores its base URL for them. One requests a verify token for a name and ID card number; the
 * other reports a status code.
 */
package com.allenex.lib.buyandselect_module.http;

import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.buyandselect_module.bean.ApproveBean;
import com.allenex.lib.buyandselect_module.bean.CallBackStatusBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 获取token文件
 */

public interface GetTokenApiService {
    /**
     * 获取verifyToken
     */
    @GET("https://face.example/face/api/getVerifyToken")
    Observable<BaseBean<ApproveBean>> approveToken(@Query("times") String times,@Query("name") String name,@Query("idcard") String idcard);

    /**
     * The query key here is time, not the times used by approveToken.
     */
    @GET("https://face.example/face/api/getStatus")
    Observable<BaseBean<CallBackStatusBean>> callBack(@Query("time") String time, @Query("statusCode") String statusCode);

}
