/*
 * Declares push message calls on a separate host. Absolute URLs are used, so the Retrofit base URL
 * does not apply. Both calls are form POSTs: one lists messages for a user and partner, the other
 * fetches one message.
 */
package com.allenex.lib.buyandselect_module.http;

import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.buyandselect_module.bean.PushMsgDetailBean;
import com.allenex.lib.buyandselect_module.bean.PushMsgListBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PushMsgApiService {
    /**
     * 获取消息推送列表
     */
    @FormUrlEncoded
    @POST("https://msgpush.example/msgpush/v1/getMsgs")
    Observable<BaseBean<PushMsgListBean>> getPushMsg(@Field("userCode") String userCode, @Field("partnerId") String partnerId);

    /**
     * Unlike the list call, this sends deviceToken and msgId instead of partnerId; Retrofit leaves
     * out any field whose value is null.
     */
    @FormUrlEncoded
    @POST("https://msgpush.example/msgpush/v1/getMsgDetail")
    Observable<BaseBean<PushMsgDetailBean>> getPushMsgDetail(@Field("userCode") String userCode, @Field("deviceToken") String deviceToken, @Field("msgId") String msgId);

}
