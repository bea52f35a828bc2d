/*
 * Drives a live-class screen by fetching a live token, then the channel info, and then either
 * opening a WebSocket for a running class or loading review playback when the status is 4.
 * Progress goes to the view as 40, 80 and then 100, and failures are passed to it as numeric error
 * codes. A separate IM chain runs requestImSign, loginIm, setNickName and joinGroup in turn, and
 * failed steps go through imRetryInit, loginIm's 7501 error through delayImLogin instead. Socket
 * text is turned by MessageFactory into LiveMessage objects that call back into the ILiveManager
 * methods here, which forward status changes to the view. Fields such as data, chatroomId,
 * liveUserId and nickName are set by earlier steps and read by later ones, so initIMUserId (run in
 * onCreate) must precede token and IM requests, and getData must succeed before socket or review
 * setup.
 */
package com.allenex.lib.live_module;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.live_module.bean.ChannelInfo;
import com.allenex.lib.live_module.bean.LiveBaseBean;
import com.allenex.lib.live_module.bean.PlayerInfoBean;
import com.allenex.lib.live_module.http.LiveService;
import com.allenex.lib.live_module.livesocket.ClassBeginMessage;
import com.allenex.lib.live_module.livesocket.ClassEndMessage;
import com.allenex.lib.live_module.livesocket.ClassRestMessage;
import com.allenex.lib.live_module.livesocket.ILiveManager;
import com.allenex.lib.live_module.livesocket.LiveBeginMessage;
import com.allenex.lib.live_module.livesocket.LiveMessage;
import com.allenex.lib.live_module.livesocket.LiveNoticeMessage;
import com.allenex.lib.live_module.livesocket.MessageFactory;
import com.allenex.lib.live_module.livesocket.WsManager;
import com.allenex.lib.live_module.livesocket.WsStatusListener;
import com.allenex.lib.live_module.mvp.BasePresenter;
import com.allenex.lib.live_module.provider.ParamsProvider;
import com.allenex.lib.live_module.provider.RxUtils;
import com.allenex.lib.live_module.provider.ServiceGenerator;
import com.allenex.lib.live_module.utils.LiveParam;
import com.allenex.lib.live_module.utils.ObjectUtils;
import com.example.im_mudule.business.LoginBusiness;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;

import io.reactivex.functions.Consumer;

import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

import okio.ByteString;

/**
 * Acts as presenter for LiveAView and as the ILiveManager that each parsed socket message
 * dispatches to through handleMessage(this).
 */
public class LivePresenter extends BasePresenter<LiveAView> implements ILiveManager {

    private static final String TAG = "LivePresenter";

    private boolean isPaperEnd = true;

    private boolean isExamPk;

    /**
     * One service instance per presenter, used for the token, channel, review and chat-room
     * requests.
     */
    private LiveService liveService = ServiceGenerator.createService(LiveService.class);
    /**
     * Channel info from the last successful getData; it stays null until then, which getLiveTime
     * and getStartTime check for.
     */
    private ChannelInfo data;
    /**
     * Taken from the channel info, and used by joinGroup, getChatRoomInfo and the quitGroup calls.
     */
    private String chatroomId;

    /**
     * Signature from requestImSign, kept so imRetry(41) can log in again without a new request.
     */
    private String imUserSign;

    private String socketUrl;
    private WsManager wsManager;
    /**
     * Status from the channel info: -1 stops setup, 4 selects the review path and any other value
     * opens the socket.
     */
    private int liveStatus;
    private String description;
    private boolean isPaperFromSocket;
    /**
     * Set by reConnectSocket so a later onOpen does not rebuild the player; nothing in this class
     * sets it back to false.
     */
    private boolean isSocketReconnect;

    /**
     * Also stored in BaseSp, and the request methods read the token from there rather than from
     * this field.
     */
    private String liveToken;
    private String liveUserId;
    private String nickName;
    private String userNickImg;
    private String channelId;

    @Override
    public void onCreate(LifecycleOwner owner) {
        super.onCreate(owner);
        // Fills the IM user id and nick before the view's initDatas runs, so any request it starts
        // already has them.
        preDatas();
    }

    private void preDatas() {
        initIMUserId();
        getMvpView().initDatas();

    }

    private void getUserNickInfo() {
    }

    public ChannelInfo getLiveData() {
        return data;
    }

    /**
     * Times arrive in seconds and are turned into milliseconds for Date; for example, a start of
     * 3600 becomes 3600000 ms and is shown as HH:mm in the device's time zone.
     */
    public String getLiveTime() {
        if (ObjectUtils.isEmpty(data)) {
            return "";
        }
        // The L suffix makes the multiplication long, so a large second count cannot overflow int.
        long startTime = data.getStartTime() * 1000L;
        long endTime = data.getEndTime() * 1000L;
        return "直播时间: " + formatTime(startTime) + "-" + formatTime(endTime);
    }

    public long getStartTime() {
        if (ObjectUtils.isEmpty(data)) {
            return 0;
        }
        return data.getStartTime() * 1000L;
    }

    private String formatTime(long time) {
        // A new formatter per call; the pattern gives a 24-hour clock, e.g. 14:05.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        Date date = new Date(time);
        return format.format(date);
    }

    public String getImUserId() {
        return liveUserId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getExamUserId() {
        // Logged-in users are identified by the prefixed user id, guests by the nick.
        return BaseSp.getInstance().isLogin() ? liveUserId : nickName;
    }

    /**
     * 获取直播token，成功后再通过直播id获取直播间信息
     *
     * @param channelId
     */

    public void getToken(String channelId, boolean canWatch) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "GetToken");
        map.put("UserId", liveUserId);
        map.put("UserName", nickName);
        // The nick is sent raw as UserName and URL-encoded as NickName.
        map.put("NickName", encodeUrl(nickName));
        map.put("IconUrl", encodeUrl(getUserImg()));
        liveService.getLiveToken(ParamsProvider.getLiveTokenGetRequestParams("https://live.example/interface/v1/auth/token", map)).compose(RxUtils.io2MainSchedulers()).as(bindLifecycle()).subscribe(liveBaseBean -> {
            if (liveBaseBean.getCode() == 0) {
                // This local data holds the raw JSON string and shadows the ChannelInfo field.
                String data = liveBaseBean.getData();
                JSONObject jsonObject = JSON.parseObject(data);
                liveToken = jsonObject.getString("Token");
                BaseSp.getInstance().setLiveToken(liveToken);

                getMvpView().showConnectedProgress(40);
                getData(channelId, canWatch);
            } else {
                getMvpView().showLiveLoadingError(31);
            }
        }, throwable -> {
            if (throwable instanceof UnknownHostException) {
                //无网络异常
                getMvpView().showLiveLoadingError(30);
            } else {
                getMvpView().showLiveLoadingError(31);
            }
        });
    }

    /**
     * Any exception from encode, including the one a null param causes, leaves the result as an
     * empty string.
     */
    private String encodeUrl(String param) {
        String encodeUrl = "";
        try {
            encodeUrl = URLEncoder.encode(param, "utf-8");
        } catch (Exception e) {
        }
        return encodeUrl;
    }

    public void getData(String channelId, boolean canWatch) {
        // Stored before the request because setPlayerInfo and the review path read it later.
        this.channelId = channelId;
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "GetChannelInfo");
        map.put("ChannelId", channelId);
        map.put("Token", BaseSp.getInstance().getLiveToken());

        // When canWatch is false no request is made and the view gets no callback, though
        // channelId is still updated.
        if (canWatch) {
            liveService.getLiveChannelInfo(ParamsProvider.getLiveGetRequestParams("https://live.example/interface/v1/live/channel", map)).compose(RxUtils.io2MainSchedulers()).as(bindLifecycle()).subscribe(connectLiveServer, (throwable) -> {
                //加载失败
                if (throwable instanceof UnknownHostException) {
                    //无网络异常
                    getMvpView().showLiveLoadingError(30);
                } else {
                    getMvpView().showLiveLoadingError(31);
                }
            });
        }
    }

    /**
     * The view is checked first because this runs when the request completes and the view may
     * already be gone.
     */
    private Consumer<LiveBaseBean<ChannelInfo>> connectLiveServer = (liveInfoBeanLiveBaseBean -> {
        if (getMvpView() == null) {
            return;
        }
        if (liveInfoBeanLiveBaseBean.getCode() != 0) {
            getMvpView().showLiveLoadingError(31);
        } else {
            getMvpView().showConnectedProgress(80);
            data = liveInfoBeanLiveBaseBean.getData();
            // The description is kept before the status check so both the socket and review paths
            // can show it later.
            if (data.getDescription() != null && !TextUtils.isEmpty(data.getDescription())) {
                description = data.getDescription();
            }
            liveStatus = data.getStatus();
            // Status -1 returns before the socket URL is read, so such a channel needs no socket
            // info.
            if (liveStatus == -1) {
                getMvpView().showLiveStatus(-1);
                return;
            }
            socketUrl = data.getSocketInfo().getSocketUrl();
            if (TextUtils.isEmpty(socketUrl)) {
                getMvpView().showLiveLoadingError(31);
                return;
            }
            getMvpView().setLiveInfo(data.getChannelName(), data.getTeacherInfo());
            // Set before initLiveInfo because both the review path and the socket onOpen pass
            // chatroomId to showImSuccess.
            chatroomId = data.getChatRoomInfo().getChatRoomId();

            Log.e("LIVE_STRANGE", "liveStatus:::" + liveStatus);

            getMvpView().showLiveStatus(liveStatus);

            initLiveInfo();
        }
    });

    /**
     * The channelId passed from initReviewData is the one stored by getData.
     */
    public void getLiveReviewDownloadInfo(String channelId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "GetReviewInfo");
        map.put("ChannelId", channelId);
        map.put("PlayType", "Online");
        map.put("PlaySource", "Live-Android");
        map.put("Token", BaseSp.getInstance().getLiveToken());
        // A failure shows a loading error, and a non-zero code does not start review playback.
        liveService.getLiveReviewDownloadInfo(ParamsProvider.getLiveGetRequestParams("https://live.example/interface/v1/live/review", map)).compose(RxUtils.io2MainSchedulers()).as(bindLifecycle()).subscribe(reviewBeanLiveBaseBean -> {
            if (reviewBeanLiveBaseBean.getCode() == 0) {
                getMvpView().startReviewPlay(reviewBeanLiveBaseBean.getData());
            }
        }, (throwable -> {
            if (throwable instanceof UnknownHostException) {
                //无网络异常
                getMvpView().showLiveLoadingError(30);
            } else {
                getMvpView().showLiveLoadingError(31);
            }
        }));
    }

    /**
     * 初始化有回看的直播间
     */
    private void initReviewData() {
        if (!isViewAttached()) {
            return;
        }
        // The review path has no socket step, so progress jumps straight to 100.
        getMvpView().showConnectedProgress(100);
        getMvpView().showImSuccess(chatroomId, nickName);
        getLiveReviewDownloadInfo(channelId);
        if (!TextUtils.isEmpty(description)) {
            getMvpView().setDescription(description);
        }
    }

    /**
     * Splits the play list into one audio pair and the cif/sd/hd video pairs, each stored as
     * primary URL then backup URL; e.g. [hd, sd, audio] with default "sd" leaves [hd, sd], sets
     * audio, clarity [hd scheme, sd scheme] and clarityIndex 1.
     */
    private void setPlayerInfo(String videoScheme, List<ChannelInfo.VideoInfoBean.PlayInfoBean> playInfo) {

        List<String> clarityList = new ArrayList<>();
        PlayerInfoBean playerInfoBean = new PlayerInfoBean();
        PlayerInfoBean.VideoBean video = new PlayerInfoBean.VideoBean();
        PlayerInfoBean.AudioBean audio = new PlayerInfoBean.AudioBean();
        playerInfoBean.setVideoId(channelId);
        for (int i = 0; i < playInfo.size(); i++) {
            ChannelInfo.VideoInfoBean.PlayInfoBean infoBean = playInfo.get(i);
            if ("audio".equals(infoBean.getVideoScheme())) {
                audio.setCif(Arrays.asList(infoBean.getPlayUrl(), infoBean.getPlayUrlBk()));
                // Removing changes the list held in data, so the audio entry is gone from any
                // later read of it.
                playInfo.remove(i);
                // The next entry moved into index i: look at it again.
                i--;
            }
        }

        // Indices here refer to the list after audio removal, so clarityIndex points into that
        // shortened list.
        for (int i = 0; i < playInfo.size(); i++) {
            ChannelInfo.VideoInfoBean.PlayInfoBean infoBean = playInfo.get(i);
            if ("cif".equals(infoBean.getVideoScheme())) {
                video.setCif(Arrays.asList(infoBean.getPlayUrl(), infoBean.getPlayUrlBk()));
                clarityList.add(infoBean.getScheme());
            } else if ("sd".equals(infoBean.getVideoScheme())) {
                video.setSd(Arrays.asList(infoBean.getPlayUrl(), infoBean.getPlayUrlBk()));
                clarityList.add(infoBean.getScheme());
            } else if ("hd".equals(infoBean.getVideoScheme())) {
                video.setHd(Arrays.asList(infoBean.getPlayUrl(), infoBean.getPlayUrlBk()));
                clarityList.add(infoBean.getScheme());
            }
            // Marks the entry matching the channel's default definition; if none matches,
            // clarityIndex is left unset.
            if (videoScheme.equals(infoBean.getVideoScheme())) {
                playerInfoBean.setClarityIndex(i);
            }
        }
        playerInfoBean.setVideo(video);
        playerInfoBean.setAudio(audio);
        playerInfoBean.setClarity(clarityList);
        // liveStatus is passed along so the player knows the status that came with the channel
        // info.
        getMvpView().startPlay(data.getChannelName(), playerInfoBean, liveStatus);
    }

    /*********************************************************SOCKET部分****************************************************************/
    /**
     * 初始化直播间
     */

    private void initLiveInfo() {
        // Per the existing comments, the socket also supplies later class-status changes, which
        // arrive through the ILiveManager callbacks.
        if (liveStatus != 4) {
            //直播放送流
            getMvpView().setLiveIsNormal(true);
            initSocket();
            //上课状态从socket请求
        } else {
            //出现回看内容
            getMvpView().setLiveIsNormal(false);
            initReviewData();
        }
    }

    private WsStatusListener wsStatusListener;

    private void initSocket() {
        // Reconnection is enabled in the manager, and the context comes from the attached view.
        WsManager.Builder builder = new WsManager.Builder(getMvpView().context()).needReconnect(true).wsUrl(socketUrl);
        wsManager = builder.build();
        wsStatusListener = new WsStatusListener() {
            @Override
            public void onMessage(String text) {
                super.onMessage(text);
                // A null result is dropped; any other message dispatches itself to one of the
                // ILiveManager callbacks below.
                LiveMessage liveMessage = MessageFactory.messagePause(text);
                if (liveMessage != null) {
                    liveMessage.handleMessage(LivePresenter.this);
                }
            }

            @Override
            public void onOpen(Response response) {
                super.onOpen(response);

                // Reconnects started by reConnectSocket skip this block, so the play list is not
                // reversed again or the player restarted.
                if (getMvpView() != null && !isSocketReconnect) {
                    getMvpView().showConnectedProgress(100);
                    String videoScheme = data.getDefaultDefinitions();

                    // Reverses the list in place before setPlayerInfo, e.g. [cif, sd, hd] becomes
                    // [hd, sd, cif], which also reverses the clarity order.
                    Collections.reverse(data.getVideoInfo().getPlayInfo());

                    setPlayerInfo(videoScheme, data.getVideoInfo().getPlayInfo());
                    getMvpView().showImSuccess(chatroomId, nickName);
                    if (!TextUtils.isEmpty(description)) {
                        getMvpView().setDescription(description);
                    }
                }
            }

            @Override
            public void onMessage(ByteString bytes) {
                super.onMessage(bytes);
            }

            @Override
            public void onReconnect() {
                super.onReconnect();
                Log.i(TAG, "onReconnect");
            }

            @Override
            public void onClosing(int code, String reason) {
                super.onClosing(code, reason);
                Log.i(TAG, "onClosing");
            }

            @Override
            public void onClosed(int code, String reason) {
                super.onClosed(code, reason);
                Log.i(TAG, "onClosed");
            }

            @Override
            public void onFailure(Throwable t, Response response) {
                super.onFailure(t, response);
                Log.i(TAG, "onFailure");
                // Error 33 is reported on every failure, including ones during automatic
                // reconnects.
                if (getMvpView() != null) {
                    getMvpView().showLiveLoadingError(33);
                }
            }
        };
        wsManager.setWsStatusListener(wsStatusListener);
        wsManager.startConnect();
    }

    public void reConnectSocket() {
        // Does nothing before initSocket, after onDestroy (which nulls the manager) or while still
        // connected.
        if (wsManager != null && !wsManager.isWsConnected()) {
            isSocketReconnect = true;
            wsManager.startConnect();
        }
    }

    /*********************************************************IM部分****************************************************************/

    /**
     * 发消息，压缩内容
     *
     * @param msg 需要压缩的文本
     */
    public void sendMsg(String msg) {
        // wsManager is set only by initSocket and cleared by onDestroy, so this must be called
        // between the two.
        wsManager.sendMessage(MessageFactory.compress(msg));
    }

    public void initIMUserId() {
        // Builds the prefixed id from the stored user id.
        liveUserId = "jxjy_" + BaseSp.getInstance().getUserId();
        String localNick = BaseSp.getInstance().getUserCode();
        // Codes longer than 10 characters keep the first 2 and last 4 with **** between them, e.g.
        // "abcdefghijk" becomes "ab****hijk".
        if (localNick.length() > 10) {
            localNick = localNick.substring(0, 2) + "****" + localNick.substring(localNick.length() - 4, localNick.length());
        }
        nickName = localNick;
    }

    /**
     * The empty result is sent as the token request's IconUrl and as the IM profile image.
     */
    public String getUserImg() {
        // 此处可以获得每个用户的个人图像
        return "";
    }

    /**
     * Shared by all three IM steps, and nothing in this class resets it, so only one automatic
     * retry happens in total per presenter.
     */
    private int imRetryTimes;

    /**
     * Retries the step named by type without touching the retry count: 40 signs again, 41 logs in
     * with the stored signature, 42 joins the group, and any other type does nothing.
     */
    public void imRetry(int type) {
        if (type == 40) {
            requestImSign();
        } else if (type == 41) {
            loginIm(liveUserId, imUserSign);
        } else if (type == 42) {
            joinGroup();
        }
    }

    public void imRetryInit(int type) {
        // After the single allowed retry, the error type goes to the view; a failed login (41)
        // retries by fetching a new signature rather than reusing the old one.
        if (imRetryTimes < 1) {
            imRetryTimes++;
            if (type == 40) {
                requestImSign();
            } else if (type == 41) {
                requestImSign();
            } else if (type == 42) {
                joinGroup();
            }
        } else {
            getMvpView().showImError(type);
        }
    }

    public void requestImSign() {

        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "GetUserSign");
        map.put("Identifier", liveUserId);
        map.put("Token", BaseSp.getInstance().getLiveToken());

        // A non-zero code or a network error goes through the retry path.
        liveService.getLiveChatUser(ParamsProvider.getLiveGetRequestParams("https://live.example/interface/v1/live/chatRoom", map)).compose(RxUtils.io2MainSchedulers()).as(bindLifecycle()).subscribe(userBean -> {
                    String msg = userBean.getMessage();
                    // Any non-zero code takes the retry path, with the server message logged.
                    if (userBean.getCode() != 0) {
                        imRetryInit(40);
                        Log.e(TAG, "requestImSign::" + msg);
                    } else {
                        imUserSign = userBean.getData();
                        loginIm(liveUserId, imUserSign);
                        Log.e(TAG, "requestIm1");
                    }
                }, throwable -> {
                    imRetryInit(40);
                    Log.e(TAG, "requestImSign::" + throwable.getMessage());
                }
        );
    }

    private void loginIm(String userId, String userSign) {
        LoginBusiness.loginIm(userId, userSign, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                if (isViewAttached()) {
                    // Error 7501 retries after a delay instead of using the shared retry count.
                    if (i == 7501) {
                        delayImLogin();
                    } else {
                        imRetryInit(41);
                    }
                    Log.e(TAG, "loginIm::" + s + ":::errorCode::" + i);
                } else {
                    Log.e(TAG, "loginIm::" + s + ":::errorCode::" + i + ":::::::destoryed");
                }
            }

            @Override
            public void onSuccess() {
                if (isViewAttached()) {
                    // Continues the chain by pushing the current nick to the IM profile, which
                    // then joins the group.
                    setNickName(nickName);
                    Log.e(TAG, "requestIm2");
                } else {
                    // Logs out when the view has gone, so the IM session does not outlive the
                    // screen.
                    LoginBusiness.logout(null);
                    Log.e(TAG, "loginIm::::onSuccess:::::::destoryed");
                }
            }
        });
    }

    /**
     * Bound to the Looper of the thread that constructs the presenter.
     */
    private Handler imHandler = new Handler();

    /**
     * Raised only when a delayed attempt runs, so errors within the 10-second wait each post
     * another attempt.
     */
    private int imLoginTimes;

    private void delayImLogin() {
        // After three delayed attempts, further 7501 errors do nothing.
        if (imLoginTimes < 3) {
            imHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isViewAttached()) {
                        imLoginTimes++;
                        requestImSign();
                        Log.e(TAG, "delayImLogin");
                    }
                }
            }, 10000L);
        }

    }

    private String createNickName() {
        // Math.random() is in [0, 1), so the cast gives 100 to 999.
        int number = (int) (Math.random() * 900.0 + 100.0);
        String letters = LiveParam.getChars();
        // The trailing + 1 is string concatenation, so letters "ab" and number 123 give
        // "Guest_ab1231".
        String nickS = "Guest_" + letters + number + 1;
        return nickS;
    }

    private void setNickName(final String nickName) {
        this.nickName = nickName;
        // For guests with no user id, the nick is also saved locally.
        if (TextUtils.isEmpty(BaseSp.getInstance().getUserId())) {
            BaseSp.getInstance().setNickName(nickName);
        }
        HashMap<String, Object> profileMap = new HashMap<>();
        profileMap.put("Tag_Profile_IM_Nick", nickName);
        profileMap.put("Tag_Profile_IM_Image", getUserImg());

        TIMFriendshipManager.getInstance().modifySelfProfile(profileMap, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                // A profile error is logged and the group is still joined.
                Log.e(TAG, "nickNameError code  " + i + "  " + s + "  nickName = " + nickName);
                // The group join goes ahead whether or not the profile update succeeds.
                if (isViewAttached()) {
                    joinGroup();
                }
            }

            @Override
            public void onSuccess() {
                if (isViewAttached()) {
                    joinGroup();
                    Log.e(TAG, "requestIm3");
                }
            }
        });
    }


    private void joinGroup() {
        TIMGroupManager.getInstance().applyJoinGroup(chatroomId, "我要看直播", new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                //当已经是组员时把错误认为是可观看直播
                if (i == 10013) {
                    if (isViewAttached()) {
                        joinGroupSuccess();
                        Log.e(TAG, "joinGroup::" + s);
                    }
                } else {
                    if (isViewAttached()) {
                        imRetryInit(42);
                        Log.e(TAG, "joinGroup::" + s);
                    }
                }
            }

            @Override
            public void onSuccess() {
                if (isViewAttached()) {
                    joinGroupSuccess();
                    Log.e(TAG, "requestIm4");
                }
            }
        });
    }

    private void joinGroupSuccess() {
        getMvpView().joinImGroupSuccess();
    }

    /**
     * 获取聊天室的相关信息
     */
    public void getChatRoomInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "GetChatRoomBaseInfo");
        map.put("ChatRoomId", chatroomId);
        // Uses the same id rule as getExamUserId, built inline.
        map.put("userId", BaseSp.getInstance().isLogin() ? "jxjy_" + BaseSp.getInstance().getUserId() : nickName);
        map.put("Token", BaseSp.getInstance().getLiveToken());

        // Non-zero codes and errors are both ignored, so the view is only updated on success.
        liveService.chatRoomBaseInfo(ParamsProvider.getLiveGetRequestParams("https://live.example/interface/v1/live/chatRoom", map)).compose(RxUtils.io2MainSchedulers()).as(bindLifecycle()).subscribe(chatRoomInfoBeanLiveBaseBean -> {
            if (chatRoomInfoBeanLiveBaseBean.getCode() == 0) {
                getMvpView().showChatRoomInfo(chatRoomInfoBeanLiveBaseBean.getData());
            }

        }, throwable -> {

        });
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {

        // Leaves the group and logs out of IM before the socket is torn down.
        TIMGroupManager.getInstance().quitGroup(chatroomId, null);
        LoginBusiness.logout(null);

        if (wsManager != null) {
            // The listener is detached before stopping so close callbacks do not reach the view,
            // and nulling the manager makes reConnectSocket and later teardown skip it.
            wsManager.setWsStatusListener(null);
            wsManager.stopConnect();
            wsManager = null;
        }
        super.onDestroy(owner);
    }

    public void resetImDatas() {
        TIMGroupManager.getInstance().quitGroup(chatroomId, null);
        LoginBusiness.logout(null);
        // Rebuilds the user identity, then fetches a new token, which leads into requestImSign.
        initIMUserId();
        getToken();
        // Runs right away with the new id and nick, before the token request completes.
        getMvpView().refreshUserInfo(nickName, liveUserId);
    }

    /*********************************************************发送socket后服务器返回数据处理****************************************************************/

    @Override
    public void classRest(ClassRestMessage message) {
        // Class rest is shown as status 2 and class end as 3, while class begin and live begin
        // both go to showLiveStatusStart(1).
        getMvpView().showLiveStatus(2);
    }

    @Override
    public void classBegin(ClassBeginMessage message) {
        getMvpView().showLiveStatusStart(1);
    }

    @Override
    public void classEnd(ClassEndMessage message) {
        getMvpView().showLiveStatus(3);
    }

    @Override
    public void LiveBegin(LiveBeginMessage message) {
        getMvpView().showLiveStatusStart(1);
    }

    @Override
    public void showLiveNotice(LiveNoticeMessage message) {
        getMvpView().showLiveNotice(message);
    }

    /**
     * Unlike getToken(channelId, canWatch), this does not reload the channel; on success it starts
     * the IM chain, and failures are only shown as a toast.
     */
    public void getToken() {

        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "GetToken");
        map.put("UserId", liveUserId);
        map.put("UserName", nickName);
        map.put("NickName", encodeUrl(nickName));
        map.put("IconUrl", encodeUrl(getUserImg()));
        liveService.getLiveToken(ParamsProvider.getLiveTokenGetRequestParams("https://live.example/interface/v1/auth/token", map)).compose(RxUtils.io2MainSchedulers()).as(bindLifecycle()).subscribe(liveBaseBean -> {
            if (liveBaseBean.getCode() == 0) {
                String data = liveBaseBean.getData();
                JSONObject jsonObject = JSON.parseObject(data);
                liveToken = jsonObject.getString("Token");
                BaseSp.getInstance().setLiveToken(liveToken);
                requestImSign();
            } else {
                getMvpView().showToast(liveBaseBean.getMessage());
            }
        }, throwable -> {
            getMvpView().showToast(throwable.getMessage());
        });
    }
}
