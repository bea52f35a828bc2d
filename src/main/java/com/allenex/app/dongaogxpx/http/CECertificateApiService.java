package com.allenex.app.dongaogxpx.http;

import com.allenex.app.dongaogxpx.bean.CertificateBean;
import com.allenex.lib.base_module.http.BaseBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 合格证接口
 */
public interface CECertificateApiService {

    @FormUrlEncoded
    @POST("studyCenter/getCertificate")
    Observable<BaseBean<CertificateBean>> getCertificate(@Field("accountId") String accountId);
}
