/*
 * Retrofit interface for the login entry screen: a form-encoded second-login POST whose fields
 * come from a map the caller builds, and a POST without parameters that returns PartnerBean.
 */
package com.allenex.app.dongaogxpx.http;

import com.allenex.app.dongaogxpx.bean.CESecendUser;
import com.allenex.app.dongaogxpx.bean.PartnerBean;
import com.allenex.lib.base_module.http.BaseBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 持续教育登陆页面
 */
public interface CELoginEnterApiService {

    @FormUrlEncoded
    @POST("appLogin/getSecondLogin")
    Observable<BaseBean<CESecendUser>> secondLogin(@FieldMap Map<String, String> map);

    @POST("appPartner/getAppPartnerByCategoryId")
    Observable<BaseBean<PartnerBean>> getAppPartnerByCategoryId();
}
