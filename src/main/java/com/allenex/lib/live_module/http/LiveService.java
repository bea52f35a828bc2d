package com.allenex.lib.live_module.http;

import com.allenex.lib.live_module.bean.ChannelInfo;
import com.allenex.lib.live_module.bean.ChatRoomBaseInfo;
import com.allenex.lib.live_module.bean.LiveBaseBean;
import com.allenex.lib.live_module.bean.LiveReviewPlayerInfoBean;

import java.util.Map;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * The live service (base URL https://live.example/) and the play-record upload. Every GET takes
 * the parameters signed by ParamsProvider as its query; the answers are {"Code","Message","Data"}.
 */
public interface LiveService {

    /**
     * Action=GetToken, UserId, UserName, NickName, IconUrl: Data is {"Token":"..."}.
     */
    @GET("interface/v1/auth/token")
    Observable<LiveBaseBean<String>> getLiveToken(@QueryMap Map<String, String> params);

    /**
     * Action=GetChannelInfo, ChannelId, Token: the channel.
     */
    @GET("interface/v1/live/channel")
    Observable<LiveBaseBean<ChannelInfo>> getLiveChannelInfo(@QueryMap Map<String, String> params);

    /**
     * Action=GetReviewInfo, ChannelId, PlayType=Online, PlaySource=Live-Android, Token: the replay.
     */
    @GET("interface/v1/live/review")
    Observable<LiveBaseBean<LiveReviewPlayerInfoBean>> getLiveReviewDownloadInfo(@QueryMap Map<String, String> params);

    /**
     * Action=GetUserSign, Identifier, Token: Data is the IM user sig.
     */
    @GET("interface/v1/live/chatRoom")
    Observable<LiveBaseBean<String>> getLiveChatUser(@QueryMap Map<String, String> params);

    /**
     * Action=GetChatRoomBaseInfo, ChatRoomId, userId, Token: the chat room.
     */
    @GET("interface/v1/live/chatRoom")
    Observable<LiveBaseBean<ChatRoomBaseInfo>> chatRoomBaseInfo(@QueryMap Map<String, String> params);

    /**
     * The signed upload parameters as a JSON object (Action=UploadPlayRecord, PlayList = Base64 of
     * the records' JSON array, ...): Code 0 when the records were taken.
     */
    @POST("https://mm.service.example/interface/v1/live/playRecord")
    Observable<LiveBaseBean<String>> postLiveStudyLog(@Body RequestBody body);
}
