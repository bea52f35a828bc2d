/*
 * Declares Retrofit calls for editing user info: requesting a verification code, loading the
 * current info for a partner, and submitting edits as a multipart request. editInfo has two
 * overloads on the same path, one with an extra file part, so a caller without an upload can leave
 * the part out. applyInfo also has two overloads on one path, one sent as a GET with a query and
 * one as a form POST.
 */
package com.allenex.lib.buyandselect_module.http;

import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.buyandselect_module.bean.ApplyInfoBean;
import com.allenex.lib.buyandselect_module.bean.EditInfoBean;
import com.allenex.lib.buyandselect_module.bean.PhoneCodeBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface EditInfoApiService {
    /**
     * 获取验证码
     */
    @GET("appUserPhoneVerifycode/getVerifyCode")
    Observable<BaseBean<PhoneCodeBean>> getPhoneCode(@Query("phoneNo") String phoneNo);

    /**
     * 获取修改信息
     */
    @GET("appUserBaseInfo/applyInfo")
    Observable<BaseBean<ApplyInfoBean>> applyInfo(@Query("partnerId") String partnerId);

    /**
     * 编辑信息
     */
    @Multipart
    @POST("appUserBaseInfo/editInfo")
    Observable<BaseBean<EditInfoBean>> editInfo(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    /**
     * 编辑信息
     */
    @Multipart
    @POST("appUserBaseInfo/editInfo")
    Observable<BaseBean<EditInfoBean>> editInfo(@PartMap Map<String, RequestBody> params);

    /**
     * Unlike the GET overload, this sends the whole map as url-encoded form fields in the request
     * body instead of the query string.
     */
    @FormUrlEncoded
    @POST("appUserBaseInfo/applyInfo")
    Observable<BaseBean<ApplyInfoBean>> applyInfo(@FieldMap Map<String, String> paramsMap);
}
