/*
 * Declares the Retrofit call for the manual-review picture upload. It is one multipart POST whose
 * text fields come from the map and whose four files are separate parts, answered with the usual
 * BaseBean envelope around UpPhotoBean.
 */
package com.allenex.lib.facecheck_module.http;

import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.facecheck_module.bean.UpPhotoBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface UpPhotoApiService {
    /**
     * 人工审核：上传身份证人像面、国徽面、本人证件照和承诺函（文件部分 cardFront, cardBack, face,
     * commitment），文本部分为公共参数和 sign
     */
    @Multipart
    @POST("https://api.example/face/api/cardUpdate")
    Observable<BaseBean<UpPhotoBean>> cardUpdate(@PartMap Map<String, RequestBody> params,
                                                 @Part MultipartBody.Part cardFront,
                                                 @Part MultipartBody.Part cardBack,
                                                 @Part MultipartBody.Part face,
                                                 @Part MultipartBody.Part commitment);
}
