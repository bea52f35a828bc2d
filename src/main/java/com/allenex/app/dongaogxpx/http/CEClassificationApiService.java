/*
 * Retrofit interface with two form-encoded POSTs whose fields come entirely from a map the caller
 * builds, so the field names are chosen by the caller. One returns CECategories and the other
 * CESecendUser.
 */
package com.allenex.app.dongaogxpx.http;

import com.allenex.app.dongaogxpx.bean.CECategories;
import com.allenex.app.dongaogxpx.bean.CESecendUser;
import com.allenex.lib.base_module.http.BaseBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 分类
 */

public interface CEClassificationApiService {
    @FormUrlEncoded
    @POST("category/getAllCategory")
    Observable<BaseBean<CECategories>> classification(@FieldMap Map<String,String> requestBody);

    /**
     * Posts to the same relative path as CELoginEnterApiService.secondLogin.
     */
    @FormUrlEncoded
    @POST("appLogin/getSecondLogin")
    Observable<BaseBean<CESecendUser>> secondLogin(@FieldMap Map<String,String> requestBody);
}
