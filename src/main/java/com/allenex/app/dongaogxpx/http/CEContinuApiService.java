/*
 * Retrofit interface with a single POST that takes no parameters and returns a CEContinuBean
 * wrapped in BaseBean.
 */
package com.allenex.app.dongaogxpx.http;

import com.allenex.app.dongaogxpx.bean.CEContinuBean;
import com.allenex.lib.base_module.http.BaseBean;

import io.reactivex.Observable;

import retrofit2.http.POST;

/**
 * 持续教育接口
 */

public interface CEContinuApiService {

    @POST("studyCenter/getYearListForApp")
    Observable<BaseBean<CEContinuBean>> getContinuData();
}
