/*
 * Declares the two calls for binding a phone number. A GET asks the server for a verification code
 * for phoneNo, then a form POST sends the same number together with the received code as sms, so
 * the code request has to come first.
 */
package com.allenex.lib.buyandselect_module.http;

import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.buyandselect_module.bean.PhoneCodeBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface BindPhoneApiService {
    /**
     * 获取验证码
     */
    @GET("appUserPhoneVerifycode/getVerifyCode")
    Observable<BaseBean<PhoneCodeBean>> getPhoneCode(@Query("phoneNo") String phoneNo);

    /**
     * 绑定手机号
     */
    @FormUrlEncoded
    @POST("appUserPhoneVerifycode/savePhoneNo")
    Observable<BaseBean<String>> BindPhone(@Field("phoneNo") String phoneNo, @Field("sms") String sms);
}
