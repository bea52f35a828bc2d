/*
 * Retrofit interface for one multipart POST, where the map supplies the text parts and part
 * supplies the file, and the response arrives as a String Observable; the absolute URL overrides
 * any base URL.
 */
package com.allenex.lib.facecheck_module.http;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface CameraOverlapApiService {
    /**
     * 照片上传
     */
    @Multipart
    @POST("https://api.example/face/api/match")
    Observable<String> match(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part part);
}
