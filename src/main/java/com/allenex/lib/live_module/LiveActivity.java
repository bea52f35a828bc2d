/*
 * Runs a live class screen that plays either a live stream through LivePlayer or, once the
 * presenter reports a non-normal room, an HLS replay through ExoPlayer in VodPlayerView. The
 * LivePresenter drives it through the LiveAView callbacks: token fetch, connection progress, live
 * status changes, IM login, chat room data, goods and notices. These update the loading view, the
 * status panel, the player, or the chat fragment, which is built on the first IM success. Shared
 * fields such as liveStatus, isNormal, flag (tiny window) and preFlag decide what lifecycle
 * callbacks and network events do to playback. A weakly held handler paces two repeating ticks: a
 * 5 s watch-time row for live play and a 10 s replay-progress row, each written to the local
 * database on the io scheduler. A 10-minute timer posts a study event to the event bus.
 */
package com.allenex.lib.live_module;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.utils.BaseEventBus;
import com.allenex.lib.base_module.utils.imageloader.ILFactory;
import com.allenex.lib.base_module.utils.imageloader.ILoader;
import com.allenex.lib.live_module.adapter.AbsSimpleNavigatorAdapter;
import com.allenex.lib.live_module.adapter.LiveAdapter;
import com.allenex.lib.live_module.bean.ChannelInfo;
import com.allenex.lib.live_module.bean.ChatRoomBaseInfo;
import com.allenex.lib.live_module.bean.LiveGoodsListBean;
import com.allenex.lib.live_module.bean.LiveReviewPlayerInfoBean;
import com.allenex.lib.live_module.bean.LiveReviewRecord;
import com.allenex.lib.live_module.bean.LiveStudyLog;
import com.allenex.lib.live_module.bean.PlayerInfoBean;
import com.allenex.lib.live_module.bean.PlayerInfoCallbackAdapter;
import com.allenex.lib.live_module.dao.AllenexDataBase;
import com.allenex.lib.live_module.dialog.BaseAdapter;
import com.allenex.lib.live_module.dialog.BindViewHolder;
import com.allenex.lib.live_module.dialog.Dialog;
import com.allenex.lib.live_module.dialog.ListDialog;
import com.allenex.lib.live_module.fragment.LiveChatFragment;
import com.allenex.lib.live_module.listener.OnBindViewListener;
import com.allenex.lib.live_module.listener.OnViewClickListener;
import com.allenex.lib.live_module.live.LiveController;
import com.allenex.lib.live_module.live.LivePlayer;
import com.allenex.lib.live_module.livesocket.LiveNoticeMessage;
import com.allenex.lib.live_module.livesocket.LotteryMessage;
import com.allenex.lib.live_module.mvp.BaseMvpActivity;
import com.allenex.lib.live_module.mvp.IKickOut;
import com.allenex.lib.live_module.provider.LearnRecordProvider;
import com.allenex.lib.live_module.provider.LiveLogProvider;
import com.allenex.lib.live_module.provider.LoggingInterceptor;
import com.allenex.lib.live_module.provider.PlayerProviderImpl;
import com.allenex.lib.live_module.provider.ServiceGenerator;
import com.allenex.lib.live_module.receiver.NetStateChangeReceiver;
import com.allenex.lib.live_module.receiver.TelephoneCallEventCallback;
import com.allenex.lib.live_module.receiver.TelephoneCallReceiver;
import com.allenex.lib.live_module.ui.LiveLoadingView;
import com.allenex.lib.live_module.ui.LiveStatusView;
import com.allenex.lib.live_module.ui.OnChatFragmentListener;
import com.allenex.lib.live_module.utils.KeyBoardShowListener;
import com.allenex.lib.live_module.utils.NetworkUtils;
import com.allenex.lib.live_module.utils.ObjectUtils;
import com.allenex.lib.live_module.utils.PermissionUtils;
import com.allenex.lib.live_module.utils.SizeUtils;
import com.allenex.lib.live_module.utils.SoftKeyBoardListener;
import com.allenex.lib.live_module.utils.TimeUtils;
import com.allenex.lib.live_module.utils.UserClickFilterUtils;
import com.allenex.lib.live_module.utils.Utils;
import com.allenex.lib.live_module.utils.floatpermission.FloatWindowManager;
import com.allenex.lib.live_module.utils.floatpermission.rom.RomUtils;
import com.allenex.lib.live_module.vod.VodPlayerView;
import com.allenex.lib.live_module.widget.RatioRelativeLayout;
import com.allenex.lib.live_module.widget.TextPagerTitleView;
import com.example.asd.playerlib.player.AbsMediaController;
import com.example.asd.playerlib.player.AccelerometerSensorListener;
import com.example.asd.playerlib.player.DaMediaPlayer;
import com.example.asd.playerlib.player.PlayerEventAdapter;
import com.example.im_mudule.business.InitBusiness;
import com.example.im_mudule.model.LiveUserNew;
import com.example.im_mudule.util.ActivityUtils;
import com.example.im_mudule.util.LiveUtil;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.jetbrains.annotations.NotNull;

/**
 * 直播入口页面
 */
@Route(path = "/live/live_activity")
public class LiveActivity extends BaseMvpActivity<LivePresenter> implements LiveAView, View.OnClickListener, ViewPager.OnPageChangeListener, OnChatFragmentListener, TelephoneCallEventCallback {
    /**
     * Log tag for the request lines that the presenter's HTTP interceptor writes, and for the
     * chosen replay URL.
     */
    private final static String TAG = "LiveActivitySelf";

    /**
     * Uid that onFirstRemoteVideoDecoded compares against; because it is static, every instance of
     * this screen shares the value.
     */
    private static int teacherWebRtcUid = 1;

    /**
     * 免费直播标记
     */
    @Autowired
    String isFree;
    /**
     * Wrapper around the live player area; setLiveIsNormal(false) hides it for replay mode.
     */
    private RatioRelativeLayout playerContent;
    /**
     * Channel from the launch intent's "channelId" extra. It keys token requests and replay
     * records, and getStudyLog parses it with Long.parseLong, so the watch-time loop needs a
     * numeric value here.
     */
    String channelId;
    /**
     * Course id written into each watch-time row; null or empty becomes an empty string there.
     */
    String liveCourseId;
    /**
     * Lecture id returned by getLiveNumberId and written into each watch-time row, with null or
     * empty stored as an empty string.
     */
    String liveNumberId;
    /**
     * True when isFree is null, empty or "1": null or "1" gives true, "0" gives false. It picks
     * the tab titles, the light theme and the page the pager starts on.
     */
    boolean isFreeLive;
    private LiveLoadingView liveLoading;
    private LiveStatusView layoutLiveStatus;
    /**
     * Pager for the lower pages; it gets its adapter only in showImSuccess.
     */
    private ViewPager vpLive;
    private MagicIndicator magicIndicator;
    private LiveAdapter liveAdapter;
    private CommonNavigator commonNavigator;
    /**
     * Tab labels for paid live. titlesFree holds the three labels for free live, and initFreeUI
     * swaps mDataList over to them.
     */
    private String[] titles = {"聊天", "学习"};
    private String[] titlesFree = {"详情", "互动", "边看边买"};
    /**
     * Labels the indicator adapter reads. The list must be final before initMagicIndicator runs,
     * which happens on the first showImSuccess, long after initFreeUI.
     */
    private List<String> mDataList = Arrays.asList(titles);

    /**
     * Pages of vpLive. showImSuccess treats an empty list as "pager not built yet", so the list is
     * filled only once per screen.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Set in initFragments. Until then the methods that forward updates to it check for null and
     * drop the update.
     */
    private LiveChatFragment chatFragment;
    /**
     * Mute state. It is handed to the chat fragment when that fragment is created, set to true by
     * showChatRoomInfo, and replaced by isGag.
     */
    private boolean mIsGag = false;
    /**
     * Replay player view, shown only after setLiveIsNormal(false).
     */
    private VodPlayerView vodPlayer;

    private RelativeLayout lltopContent, multLiveStatus;
    private LinearLayout topHeads;
    private TextView tvMemberNums;
    private TextView teacherName;
    private ImageView imgBack;
    private LottieAnimationView animationView;
    private ImageView teacherIcon;
    /**
     * Accelerometer listener, registered in onResume and unregistered in onPause.
     */
    private AccelerometerSensorListener listener;
    /**
     * True for live playback through LivePlayer, false for replay through VodPlayerView. Set by
     * setLiveIsNormal and read by most lifecycle, network and status branches to pick which player
     * they act on.
     */
    private boolean isNormal = true;
    /**
     * Whether the soft keyboard is up; onPageSelected hides the keyboard only while this is true.
     */
    private boolean ishow;

    /**
     * Lets onStart skip its resume logic on the first start, when nothing has played yet.
     */
    private boolean isFirstIn = true;
    private int isReViewFree = -1;

    /**
     * Created with the field initializers, so it exists before onCreate and is bound to the looper
     * of the thread that builds the activity.
     */
    private LiveLogHandler handler = new LiveLogHandler(this);
    private static final int LIVE_LOG_MSG = 666;
    /**
     * Period of the watch-time loop and minimum gap between postStudyLog uploads, in milliseconds.
     * Each watch-time row records 5000 / 1000 = 5 seconds.
     */
    private static final int LOG_DELAY_TIME = 5000;

    private Dialog redPacketDialog;
    /**
     * Goods list sheet. closeGoodsList dismisses it when a recommendation arrives and in
     * onDestroy.
     */
    private ListDialog listDialog;
    /**
     * Last status from the presenter, -1 before any arrives. Status 1 means playing. Statuses 1
     * and 2 make back press ask before leaving, and status 2 also changes what a network loss
     * does.
     */
    private int liveStatus = -1;

    private DataSource.Factory mediaDataSourceFactory;
    /**
     * Replay player built in setVideoURI and shown through vodPlayer.
     */
    private SimpleExoPlayer exoPlayer;

    private SensorManager sensorManager;
    private RelativeLayout bottomContent;

    /**
     * True while the live player sits in its tiny window; tinyPlay sets it and normalPlay clears
     * it. While it is set, onPause leaves playback running and onStart returns the player to
     * normal size.
     */
    private boolean flag;
    /**
     * True for the 500 ms after a goods link opens with overlay play pending, so the onPause that
     * follows startActivity does not pause the stream.
     */
    private boolean preFlag;
    /**
     * Teacher avatar URL from setLiveInfo. setLiveIsNormal(true) passes it to the player, so it
     * reaches the player only if setLiveInfo ran first.
     */
    private String teacherHeadPath;
    private boolean isChecked = false;
    /**
     * Last selected page index, applied to the indicator when the indicator is built.
     */
    private int pageSelected;

    /**
     * Launch intent's "startTime" extra, 0 when absent; copied into every replay record.
     */
    private long startTime;
    /**
     * Login state at creation; onRestart compares it with the stored preference to detect a login
     * or logout made elsewhere.
     */
    private boolean loginStatus;
    private boolean toLotteryLogin;
    /**
     * Message code for the replay-progress tick, which repeats every PLAYER_TIME_STUDY = 10 000
     * ms.
     */
    private static final int PLAYER_MSG_STUDY = 300001;
    public static final int PLAYER_TIME_STUDY = 1000 * 10;
    /**
     * Replay position in ms that the last progress tick reached; the next tick counts the distance
     * from it.
     */
    private long lastTime;
    /**
     * Time the replay player was built; every replay row of this session is stamped with it as the
     * last update time.
     */
    private long playerRecordInitStartTime;
    /**
     * Time of the last study-log upload. It starts at 0, so the first call always clears the 5 s
     * gap.
     */
    private long postLogTime;

    private long comeInTime;//进来的时间
    private long leftTime = -1;

    private Disposable disposable;
    /**
     * Set once startPlay has configured the live player with status 1; livePlay then resumes the
     * player instead of building it.
     */
    private boolean isLivePlayerInit;

    /**
     * Builds the shared HTTP service generator with the live base URL and a LoggingInterceptor
     * that writes each line to Logcat at debug level under TAG, then returns a new presenter. The
     * result of the build call is not kept here.
     */
    @Override
    protected LivePresenter createPresenter() {
        final LoggingInterceptor.Logger logger = new LoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.d(TAG, message);
            }
        };

        new ServiceGenerator.Builder().baseUrl("https://live.example/").addInterceptor(new LoggingInterceptor(logger)).build();
        return new LivePresenter();
    }

    /**
     * RTC engine event callbacks. Each one passes the event to the base handler. The two that
     * would touch the screen wrap their work in runOnUiThread, and onFirstRemoteVideoDecoded
     * branches on whether the remote uid equals teacherWebRtcUid.
     */
    private IRtcEngineEventHandler rtcHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            super.onUserOffline(uid, reason);

        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);

        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            super.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (uid == teacherWebRtcUid) {

                    } else {

                    }
                }
            });

        }

        @Override
        public void onError(int err) {
            super.onError(err);

        }
    };

    /**
     * Checks IM status, stamps comeInTime, injects routed extras, then binds the views and the
     * sensor manager. Data loading waits for initDatas.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitBusiness.checkIMStatus(false);
        comeInTime = System.currentTimeMillis();
        // Must run before initView, which reads the injected isFree to compute isFreeLive.
        ARouter.getInstance().inject(this);
        initView();
        initSensor();
    }

    /**
     * Starts loading only when there is a connection. Offline, it leaves the loading view on its
     * network-error panel, whose retry button requests the token again once a connection exists.
     */
    @Override
    public void initDatas() {
        if (NetworkUtils.isConnected()) {
            initData();
        } else {
            liveLoading.netWorkError();
        }
    }

    /**
     * Reads the login state and launch extras, binds the views and wires the listeners. The
     * helpers at the end must come after the lookups: initTinyPosition needs player, and
     * initFreeUI restyles views found above.
     */
    private void initView() {
        loginStatus = BaseSp.getInstance().isLogin();
        getToolbar().setVisibility(View.GONE);
        Intent intent = getIntent();
        startTime = intent.getLongExtra("startTime", 0);
        channelId = intent.getStringExtra("channelId");
        // Example: isFree null or "1" gives free live, and "0" gives paid live.
        isFreeLive = TextUtils.isEmpty(isFree) || "1".equals(isFree);
        LiveUtil.getInstance().setFreeLive(isFreeLive);
        mRootLayout = findViewById(R.id.ll_live_content);
        player = findViewById(R.id.player);
        vodPlayer = findViewById(R.id.vodPlayer);

        playerContent = findViewById(R.id.player_content);
        tvMemberNums = findViewById(R.id.tv_nums);
        multLiveStatus = findViewById(R.id.mult_live_status);
        magicIndicator = findViewById(R.id.indicator_live);
        liveLoading = findViewById(R.id.live_loading);
        layoutLiveStatus = findViewById(R.id.layout_live_status);
        vpLive = findViewById(R.id.vp_live);
        topHeads = findViewById(R.id.ll_comes);
        imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        teacherIcon = findViewById(R.id.img_teacher_icon);
        teacherName = findViewById(R.id.tv_teacher_name);
        lltopContent = findViewById(R.id.ll_live_top);
        vpLive.addOnPageChangeListener(this);
        liveLoading.setOnErrorClickListener(new LiveLoadingView.OnErrorClickListener() {
            // Returns true only when a token request was actually sent, that is, when connected.
            @Override
            public boolean onRetryClick() {
                if (NetworkUtils.isConnected()) {
                    getPresenter().getToken(channelId, isFreeLive);
                    return true;
                }
                return false;
            }

            @Override
            public void backClick() {
                finish();
            }
        });
        initKeyboardListener();
        initNetworkListener();
        initTinyPosition();
        initImages();
        decorViewHeightListener();
        initDragView();
        initFreeUI();
    }

    /**
     * For free live, switches the tabs to the three free labels and turns the root, top bar, back
     * icon and member count to the light theme. Paid live keeps the layout defaults.
     */
    private void initFreeUI() {
        if (isFreeLive) {
            mDataList = Arrays.asList(titlesFree);
            mRootLayout.setBackgroundColor(getResources().getColor(R.color.white));
            lltopContent.setBackgroundColor(getResources().getColor(R.color.white));
            teacherName.setTextColor(getResources().getColor(R.color.text_dark));
            imgBack.setImageResource(R.mipmap.icon_back);
            tvMemberNums.setBackgroundResource(R.drawable.live_top_num_bg_free);
            tvMemberNums.setTextColor(getResources().getColor(R.color.text_dark));
        }
    }

    /**
     * Adds a global layout listener that removes itself on the first layout pass and does nothing
     * else.
     */
    private void initDragView() {
        bottomContent = findViewById(R.id.bottom_content);
        final ViewTreeObserver treeObserver = bottomContent.getViewTreeObserver();
        treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                bottomContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Gets the sensor manager used in onResume and onPause, and registers this screen for call
     * events; onDestroy clears that callback.
     */
    private void initSensor() {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        TelephoneCallReceiver.setCallEventCallback(this);
    }

    /**
     * Fills the head row with four blank users, so four avatar slots show before real member data
     * arrives through setMemberNums.
     */
    private void initImages() {
        List<LiveUserNew> userNews = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            userNews.add(new LiveUserNew());
        }
        setImages(topHeads, userNews);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the member count text and rebuilds the head avatars; an empty user list keeps the
     * avatars already shown.
     */
    @Override
    public void setMemberNums(String memberNum, List<LiveUserNew> userNews, final long teacherFansNum) {

        tvMemberNums.setText(memberNum);
        setImages(topHeads, userNews);
    }

    /**
     * Rebuilds the row only for a non-empty list. It adds 30 dp circular avatars with a 2 dp left
     * gap and stops at four children; for example, six users show only the first four.
     */
    private void setImages(LinearLayout layout, List<LiveUserNew> userNews) {
        if (ObjectUtils.isNotEmpty(userNews)) {
            layout.removeAllViews();
            ILoader.Options options = new ILoader.Options(R.drawable.live_student_icon, R.drawable.live_student_icon);
            for (int i = 0; i < userNews.size(); i++) {
                if (layout.getChildCount() == 4) {
                    return;
                }
                ImageView imageView = new ImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SizeUtils.dp2px(30), SizeUtils.dp2px(30));
                params.setMargins(SizeUtils.dp2px(2), 0, 0, 0);
                imageView.setLayoutParams(params);
                ILFactory.getLoader().loadCircle(imageView, userNews.get(i).getAvatar(), options);
                layout.addView(imageView);
            }
        }
    }

    /**
     * Places the tiny window at 199 dp by 400 dp, converted to pixels for this screen.
     */
    private void initTinyPosition() {
        player.setTinyWindowPosition(SizeUtils.dp2px(199), SizeUtils.dp2px(400));
    }

    private LinearLayout mRootLayout;

    /**
     * Pauses live play when the network drops, and resumes play or redraws the status when it
     * returns. Both paths touch the live player only when isNormal. The disconnect path always
     * stops the watch-time loop, so offline time is not logged.
     */
    private void initNetworkListener() {
        netStateChangeObserver = new NetStateChangeReceiver.NetStateChangeObserver() {
            @Override
            public void onNetDisconnected() {
                if (isNormal) {
                    player.setPlayInMobile(false);
                    player.pause();
                    // With status 2, the tiny-window overlay is removed, or the status panel
                    // hidden, and the controller's error layout is shown in its place.
                    if (liveStatus == 2) {
                        if (flag) {
                            player.addLiveStatusView(null);
                        } else {
                            layoutLiveStatus.setVisibility(View.GONE);
                        }
                        AbsMediaController mediaController = player.getMediaController();
                        if (mediaController != null && mediaController instanceof LiveController) {
                            ((LiveController) mediaController).showErrorLayout(true, 1);
                        }
                    }
                }
                handler.removeMessages(LIVE_LOG_MSG);
            }

            @Override
            public void onNetConnected(NetworkUtils.NetworkType networkType) {
                // On reconnect with status 1, the stream resumes and the watch-time loop restarts.
                // Status 2 clears the error layout and redraws the status through showLiveStatus.
                if (isNormal && liveStatus == 1) {
                    player.resumePlay();
                    // Removing first keeps at most one pending loop message; two chains would
                    // write twice as many 5 s rows.
                    handler.removeMessages(LIVE_LOG_MSG);
                    handler.sendEmptyMessageDelayed(LIVE_LOG_MSG, 5 * 1000);
                } else if (isNormal && liveStatus == 2) {
                    AbsMediaController mediaController = player.getMediaController();
                    if (mediaController != null && mediaController instanceof LiveController) {
                        ((LiveController) mediaController).showErrorLayout(false, 1);
                    }
                    showLiveStatus(liveStatus);
                }
                //这里添加重连Socket
                if (isNormal) {
                    getPresenter().reConnectSocket();
                }
            }
        };
        // The observer is removed again in onDestroy.
        NetStateChangeReceiver.registerObserver(netStateChangeObserver);
        NetStateChangeReceiver.registerReceiver();
    }

    /**
     * Switches the screen between the live player (true) and the replay player (false). Live mode
     * also requests the camera, microphone and phone permission groups, and makes a tap on the
     * tiny window close the screen on top.
     */
    @Override
    public void setLiveIsNormal(boolean isNormal) {
        this.isNormal = isNormal;
        if (isNormal) {
            PermissionUtils.permission("android.permission-group.CAMERA", "android.permission-group.MICROPHONE", "android.permission-group.PHONE")
                    .request();
            player.setVisibility(View.VISIBLE);
            vodPlayer.setVisibility(View.GONE);
            player.setTeacherHead(teacherHeadPath);
            player.setTinyWindowClickEvent(new DaMediaPlayer.PlayerTinyWindowClickEvent() {
                @Override
                public void tinyWindowClick() {
                    // The tiny window appears only when tinyPlay ran while another screen was on
                    // top, so this closes the screen that covers this one.
                    ActivityUtils.getTopActivity().finish();
                }
            });
            // The heads follow the member count, so a count hidden by isHideNumber keeps the heads
            // hidden too.
            if (tvMemberNums.isShown()) {
                topHeads.setVisibility(View.VISIBLE);
            }
        } else {
            playerContent.setVisibility(View.GONE);
            layoutLiveStatus.setVisibility(View.GONE);
            player.setVisibility(View.GONE);
            topHeads.setVisibility(View.GONE);
            vodPlayer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getLiveNumberId() {
        return liveNumberId;
    }

    /**
     * Title and player info saved by startPlay, so that livePlay can later start the player from
     * them.
     */
    private String title;
    private PlayerInfoBean infoBean;
    private LiveReviewPlayerInfoBean downloadBean;
    /**
     * Cleared in onResume; while it is set, onPause does not pause the live player.
     */
    private boolean isGoPaper;

    /**
     * Sets the waiting image, shows the loading view, and fetches the token at once on Wi-Fi; on
     * any other network it first asks the user through showNetNoticeDialog. It then restarts the
     * 10-minute study-event timer.
     */
    private void initData() {
        layoutLiveStatus.setWaittingUrl(mWaittingUrl);
        showLiveLoading();
        if (NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_WIFI) {
            getPresenter().getToken(channelId, isFreeLive);
        } else {
            showNetNoticeDialog();
        }

        //每10分钟发送一次学习进度事件
        if (timer != null) {
            // Cancelling the old timer keeps repeated initData calls, such as retries through
            // onRetryClick, from stacking several timers.
            timer.cancel();
        }
        // A daemon timer thread, so it does not keep the process alive.
        timer = new Timer(true);
        TimerTask task = new TimerTask() {

            public void run() {
                // The timer thread only posts a message; timerHandler emits the event on the
                // thread it belongs to.
                Message msg = new Message();
                msg.what = 1;
                timerHandler.sendMessage(msg);
            }
        };
        // Runs first with delay 0, then every 1000 * 60 * 10 = 600 000 ms.
        timer.schedule(task, 0, 1000 * 60 * 10);
    }

    private Timer timer;
    //计时器handler
    Handler timerHandler = new Handler() {
        // Publishes "StudyProcedure" on the shared event bus for each message with what == 1;
        // other codes are ignored.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                BaseEventBus.sub.onNext("StudyProcedure");
            }
        }
    };

    /**
     * Keeps ishow in step with keyboard visibility and passes the value on to the chat fragment
     * once it exists.
     */
    private void initKeyboardListener() {
        new KeyBoardShowListener(this).setKeyboardListener(new KeyBoardShowListener.OnKeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean ishow) {
                LiveActivity.this.ishow = ishow;
                if (chatFragment != null) {
                    chatFragment.ishow(ishow);
                }
            }
        }, this);
    }

    private SoftKeyBoardListener softKeyBoardListener;

    /**
     * Hides the tab indicator when the keyboard is taller than the space the chat fragment
     * reports, and shows it again when the keyboard closes. The listener also takes screen-mode
     * changes from startPlay and is released in onDestroy.
     */
    private void decorViewHeightListener() {
        softKeyBoardListener = new SoftKeyBoardListener(this);
        softKeyBoardListener.setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                if (chatFragment != null) {
                    int leftSpace = chatFragment.getleftSpace();
                    // A reported space of 0 never hides the indicator. Example: a space of 600 px
                    // and a keyboard of 800 px give -200, so the indicator hides; a 500 px
                    // keyboard keeps it.
                    if (leftSpace!=0&&leftSpace - height < 0) {
                        magicIndicator.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void keyBoardHide(int height) {
                if (magicIndicator.getVisibility() != View.VISIBLE) {
                    magicIndicator.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Puts the loading view into its permission-error state and shows a non-cancelable dialog with
     * the close icon, content and cancel button hidden. Its confirm button finishes the screen.
     */
    @Override
    public void showNoPermissionDialog() {
        liveLoading.showPermissionError();
        new Dialog.Builder(getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_common)
                .setCancelableOutside(false)
                .setScreenWidthAspect(0.84f)
                .setDialogAnimationRes(R.style.dialogScaleAlphaAnimateStyle)
                .setOnBindViewListener(holder -> holder.setGone(R.id.iv_dialog_close, false)
                        .setText(R.id.tv_dialog_title, "您还未购买该直播相应的产品，请您先购买后进行观看！")
                        .setGone(R.id.tv_dialog_content, false)
                        .setText(R.id.btn_dialog_confirm, "确认")
                        .setGone(R.id.btn_dialog_cancel, false)
                        .addOnClickListener(R.id.btn_dialog_confirm))
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, Dialog dialog) {
                        int i = view.getId();
                        if (i == R.id.btn_dialog_confirm) {
                            LiveActivity.this.finish();
                        }
                        dialog.dismiss();
                    }
                }).create().show();
    }

    private Dialog backDialog;

    /**
     * During status 1 or 2, asks before leaving and replaces any back dialog already shown. Only
     * the cancel button finishes the screen; the confirm button and the close icon just dismiss
     * the dialog. Any other status finishes at once.
     */
    public void backPressDialog() {
        if (liveStatus == 1 || liveStatus == 2) {
            if (null != backDialog) {
                backDialog.dismiss();
            }
            backDialog = new Dialog.Builder(getSupportFragmentManager())
                    .setLayoutRes(R.layout.dialog_common)
                    .setScreenWidthAspect(0.84f)
                    .setCancelableOutside(false)
                    .setDialogAnimationRes(R.style.dialogScaleAlphaAnimateStyle)
                    .setOnBindViewListener(holder -> holder.setText(R.id.tv_dialog_title, "直播正在进行，确定离开？")
                            .setGone(R.id.tv_dialog_content, false)
                            .setText(R.id.btn_dialog_confirm, "再看看")
                            .setText(R.id.btn_dialog_cancel, "残忍离开")
                            .addOnClickListener(R.id.btn_dialog_confirm)
                            .addOnClickListener(R.id.btn_dialog_cancel)
                            .addOnClickListener(R.id.iv_dialog_close))
                    .setOnViewClickListener(new OnViewClickListener() {
                        @Override
                        public void onViewClick(BindViewHolder viewHolder, View view, Dialog dialog) {
                            int i = view.getId();
                            if (i == R.id.btn_dialog_cancel) {
                                finish();
                            }
                            dialog.dismiss();
                        }
                    })
            .create().show();
        } else {
            finish();
        }
    }

    /**
     * Returns early for roles "1" and "2", and for ids of 8-4-4-4-12 word characters joined by
     * hyphens, such as 0123abcd-0000-1111-2222-333344445555.
     */
    @Override
    public void showUserInfo(String clickUserId, String role) {
        if ("1".equals(role) || "2".equals(role) || clickUserId.matches("\\w{8}(-\\w{4}){3}-\\w{12}")) {
            return;
        }
    }

    @Override
    public void showToast(String message) {
        super.showToast(message);
    }


    private void showLiveLoading() {
        liveLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLiveLoadingError(int flag) {
        // Only flags 30 to 33 change the loading view; other values are ignored. The two error
        // panels show the loading view again, which progress 100 has hidden.
        if (flag == 30) {        //wangluolianjie
            liveLoading.setVisibility(View.VISIBLE);
            liveLoading.netWorkError();
        } else if (flag == 31) { //fuwuqilianjie
            liveLoading.setVisibility(View.VISIBLE);
            liveLoading.connectedServerError();
        } else if (flag == 32) { //shipinlianjie
            liveLoading.connectedVideoError();
        } else if (flag == 33) { //socketlianjie
            liveLoading.connectedSocketError();
        }
    }

    /**
     * Forwards the progress to the loading view and hides the view at exactly 100. A later error
     * flag of 30 or 31 shows the view again.
     */
    @Override
    public void showConnectedProgress(int progress) {
        liveLoading.setProgress(progress);
        if (progress == 100) {
            liveLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Forwarded only once the chat fragment exists; earlier errors are dropped.
     */
    @Override
    public void showImError(int flag) {
        if (chatFragment != null) {
            chatFragment.showImError(flag);
        }
    }

    /**
     * Asks the presenter to retry only when connected; offline, the request is dropped without
     * feedback.
     */
    @Override
    public void imRetry(int flag) {
        if (NetworkUtils.isConnected()) {
            getPresenter().imRetry(flag);
        }
    }

    /**
     * Ends the chat fragment's IM loading state after the group join succeeds.
     */
    @Override
    public void joinImGroupSuccess() {
        if (chatFragment != null) {
            chatFragment.hideIMLoading();
        }
    }

    /**
     * Shows the room description in the chat fragment, if that fragment exists.
     */
    @Override
    public void setDescription(String description) {
        if (chatFragment != null) {
            chatFragment.showDescription(description);
        }
    }

    /**
     * Pushes the member count and admin roles, then mutes the user when their gag status is "1" or
     * "On", or when the whole room is muted ("On"). getUserInfo() must not return null. This
     * method only sets mIsGag to true; unmuting comes through isGag.
     */
    @Override
    public void showChatRoomInfo(ChatRoomBaseInfo chatRoomBaseInfo) {
        final int count = chatRoomBaseInfo.getMemberNum();
        if (chatFragment != null) {
            chatFragment.setGroupNum(count,null,-1l);
        }
        setManagerIds(chatRoomBaseInfo.getAdminList());
        if ("1".equals(chatRoomBaseInfo.getUserInfo().getGagStatus()) || "On".equals(chatRoomBaseInfo.getShutUpAllMember()) || "On".equals(chatRoomBaseInfo.getUserInfo().getGagStatus())) {
            showToast("您已经被禁言");
            mIsGag = true;
            if (chatFragment != null) {
                chatFragment.refrshIsGag(true);
            }
        }
    }

    /**
     * Publishes a userId-to-role map through LiveUtil. A null or empty list leaves the previous
     * map, and a repeated user id keeps the last role.
     */
    private void setManagerIds(List<ChatRoomBaseInfo.AdminListBean> listBeans) {
        if (!ObjectUtils.isEmpty(listBeans)) {
            Map<String, Integer> ids = new HashMap<>();
            for (ChatRoomBaseInfo.AdminListBean bean : listBeans) {
                ids.put(bean.getUserId(), bean.getRole());
            }
            LiveUtil.getInstance().setManagerIds(ids);
        }
    }

    /**
     * When connected, requests the chat room info, and in live mode also the IM signature. Offline
     * it does nothing.
     */
    @Override
    public void initChatInfo() {
        if (NetworkUtils.isConnected()) {
            getPresenter().getChatRoomInfo();
            if (isNormal) {
                getPresenter().requestImSign();
            }
        }
    }

    /**
     * Caches the goods even when null, which makes the count click show the no-goods toast. The
     * count is pushed to the chat fragment only for non-null data.
     */
    @Override
    public void showGoods(LiveGoodsListBean data) {
        mGoodsData = data;
        if (chatFragment != null && data != null) {
            chatFragment.showGoodsCount(data);
        }
    }

    /**
     * Shows the recommended good on the chat page only when the fragment, the goods list and a
     * good with this id all exist. Any open goods sheet is closed first.
     */
    @Override
    public void showRecommendGoods(int goodId) {
        if (chatFragment == null) {
            return;
        }
        if (mGoodsData == null) {
            return;
        }
        LiveGoodsListBean.GoodsBean good = mGoodsData.getGoodById(goodId);
        if (good == null) {
            return;
        }
        closeGoodsList();
        chatFragment.showRecommendGoods(good);
    }

    /**
     * dismissAllowingStateLoss lets this run after state was saved, as in onDestroy, without
     * throwing.
     */
    private void closeGoodsList() {
        if (listDialog != null) {
            listDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Only a requested SCREEN_ORIENTATION_LANDSCAPE counts; sensor or reverse landscape return
     * false.
     */
    private boolean isFullScreen() {
        return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    /**
     * Stores the status and updates the status panel and a fresh LiveStatusView. Statuses -1, 0,
     * 2, 3 and 5 pause playback, and 2 and 3 also post the study log. Statuses 1 and 4 only show
     * the start panel and do not resume play. Other values change only liveStatus before
     * setDecPlayerStatus runs.
     */
    @Override
    public void showLiveStatus(int status) {
        liveStatus = status;
        LiveStatusView liveStatusView = new LiveStatusView(getApplicationContext());
        if (status == -1) {             //直播间被删除
            livePause();
            showToast("直播已经被删除");
            layoutLiveStatus.showClassOver();
            liveStatusView.showClassOver();
        } else if (status == 0) {  //直播未开始
            livePause();
            // Status 0 shows the class time and start time taken from the presenter.
            String liveTime = getPresenter().getLiveTime();
            long startTime = getPresenter().getStartTime();
            layoutLiveStatus.showClassUnStart(liveTime, startTime);
            liveStatusView.showClassUnStart(liveTime, startTime);
        } else if (status == 1) {    //直播开始
            layoutLiveStatus.showClassStart();
        } else if (status == 3) {    //直播结束
            livePause();
            postStudyLog();
            layoutLiveStatus.showClassOver();
            liveStatusView.showClassOver();
        } else if (status == 2) {
            livePause();
            postStudyLog();
            layoutLiveStatus.showClassReset();
            liveStatusView.showClassReset();
        } else if (status == 4) {  //直播继续
            layoutLiveStatus.showClassStart();
            liveStatusView.showClassStart();
        } else if (status == 5) {
            livePause();
            showToast("直播回看已下线");
            layoutLiveStatus.showClassOver();
            liveStatusView.showClassOver();
        }
        setDecPlayerStatus(liveStatusView);
    }

    /**
     * Acts only in live mode. In the tiny window (flag), it sets or clears the player's status
     * overlay. Otherwise, in landscape, any status but 1 makes the player handle a back press.
     */
    private void setDecPlayerStatus(LiveStatusView liveStatusView) {
        if (isNormal) {
            if (flag) {
                if (liveStatus != 1) {
                    // A full-size image (-1 is MATCH_PARENT) stretched with FIT_XY. Statuses 2, 0
                    // and 3 each get their own picture; other statuses other than 1 get an empty
                    // image.
                    ImageView imageView = new ImageView(this);
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1,-1);
                    imageView.setLayoutParams(layoutParams);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    if (liveStatus == 2) {
                        imageView.setImageResource(R.mipmap.live_status_relax);
                    }else if (liveStatus == 0) {
                        imageView.setImageResource(R.mipmap.live_unstart_small);
                    }else if (liveStatus == 3) {
                        imageView.setImageResource(R.mipmap.live_end_small);
                    }
                    player.addLiveStatusView(imageView);
                }else{
                    // Status 1 clears the overlay so the live picture shows.
                    player.addLiveStatusView(null);
                }
            } else {
                if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (liveStatus != 1) {
                        player.backPress();
                    }
                }
            }
        }
    }

    /**
     * Marks the stream as started, starts or resumes live play, then shows the start panel and
     * clears the tiny-window overlay.
     */
    @Override
    public void showLiveStatusStart(int status) {
        liveStatus = status;
        livePlay();
        layoutLiveStatus.showClassStart();
        LiveStatusView liveStatusView = new LiveStatusView(getApplicationContext());
        liveStatusView.showClassStart();
        setDecPlayerStatus(liveStatusView);
    }

    /**
     * Forwards a notice message to the chat fragment, if it exists.
     */
    @Override
    public void showLiveNotice(LiveNoticeMessage message) {
        if (chatFragment != null) {
            chatFragment.showLiveNotice(message);
        }
    }

    /**
     * Also stops the watch-time loop, so paused time is not logged.
     */
    private void livePause() {
        if (player != null) {
            player.pause();
            handler.removeMessages(LIVE_LOG_MSG);
        }
    }

    /**
     * Resumes an initialized player and restarts the 5 s loop. Otherwise it builds the player from
     * the title and info saved by the last startPlay; these are null if no startPlay has come yet.
     */
    private void livePlay() {
        if (player != null) {
            if (isLivePlayerInit) {
                player.resumePlay();
                handler.removeMessages(LIVE_LOG_MSG);
                handler.sendEmptyMessageDelayed(LIVE_LOG_MSG, 5 * 1000);
            } else {
                //初始化播放器
                startPlay(title, infoBean, 1);
            }
        }
    }

    private String teacherId;

    private String teacName;
    private String channelName;

    /**
     * Saves the teacher id and name and the channel title, publishes the teacher id through
     * LiveUtil, and fills in the status panel title, the avatar and the name. teacherInfoBean must
     * not be null.
     */
    @Override
    public void setLiveInfo(String title, final ChannelInfo.TeacherInfoBean teacherInfoBean) {
        teacherId = teacherInfoBean.getTeacherId();
        teacName = teacherInfoBean.getTeacherName();

        channelName = title;
        layoutLiveStatus.setTitle(title);
        LiveUtil.getInstance().setTeacherId(teacherId);
        ILoader.Options options = new ILoader.Options(R.mipmap.live_teacher_ico, R.mipmap.live_teacher_ico);
        ILFactory.getLoader().loadCircle(teacherIcon, teacherInfoBean.getTeacherIcon(), options);
        teacherHeadPath = teacherInfoBean.getTeacherIcon();
        String name = teacherInfoBean.getTeacherName();
        teacherName.setText(name);
    }

    @Override
    public void refreshUserInfo(String nickName, String liveUserId) {
        // The user logged in or out while away: the chat sends under the new name and id.
        if (chatFragment != null) {
            chatFragment.refreshUserInfo(nickName, liveUserId);
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the top bar keeps its layout either way.
     */
    @Override
    public void isHideNumber(boolean hide) {
        tvMemberNums.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
        topHeads.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Set by any button of the network dialog, so its dismiss listener can tell a button press
     * from any other dismissal.
     */
    private boolean isNetDialogClick;

    /**
     * Asks before streaming on a network other than Wi-Fi. Continue or the close icon fetch the
     * token, and exit finishes the screen. Dismissing without a button, for example with the back
     * key, also finishes it.
     */
    private void showNetNoticeDialog() {
        new Dialog.Builder(getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_common)
                .setCancelableOutside(false)
                .setScreenWidthAspect(0.8f)
                .setDialogAnimationRes(R.style.dialogScaleAlphaAnimateStyle)
                .setOnBindViewListener(holder -> holder.addOnClickListener(R.id.iv_dialog_close)
                        .setGone(R.id.tv_dialog_title, false)
                        .setText(R.id.tv_dialog_content, "当前已切换至2G/3G/4G网络，继续播放会消耗您的流量，可能产生资费")
                        .setText(R.id.btn_dialog_confirm, "继续播放")
                        .setText(R.id.btn_dialog_cancel, "退出直播")
                        .addOnClickListener(R.id.btn_dialog_confirm)
                        .addOnClickListener(R.id.btn_dialog_cancel)).setOnViewClickListener((viewHolder, view, dialog) -> {
            // Set before dismiss() below, so the dismiss listener already sees it.
            isNetDialogClick = true;
            int i = view.getId();
            if (i == R.id.btn_dialog_confirm || i == R.id.iv_dialog_close) {
                getPresenter().getToken(channelId, isFreeLive);
            } else if (i == R.id.btn_dialog_cancel) {
                finish();
            }
            dialog.dismiss();
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!isNetDialogClick) {
                    finish();
                }
            }
        })
        .create().show();
    }

    /**
     * Only calls super. The new intent is not stored with setIntent, so getIntent() still returns
     * the launch intent and new extras are not read.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void gotoLogin() {
        isChatLogin = true;
    }

    private String mNextWebUrl;
    private boolean isChatLogin;
    private boolean mToFloatWindowPlayFlag;
    private String mWaittingUrl;

    /**
     * Clears isGoPaper and registers the accelerometer listener at SENSOR_DELAY_NORMAL; onPause
     * unregisters it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isGoPaper = false;
        Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(listener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    //检测登录状态是否变化
    @Override
    protected void onRestart() {
        super.onRestart();
        boolean isLogin = BaseSp.getInstance().isLogin();
        // A change in either direction, login or logout, updates loginStatus and reloads the IM
        // data.
        if (loginStatus != isLogin) {
            loginStatus = isLogin;
            refreshNecessary();
        }
    }

    //登陆后刷新必要数据
    private void refreshNecessary() {
        // Asks the presenter to reset the IM data only when connected.
        if (NetworkUtils.isConnected()) {
            getPresenter().resetImDatas();
        }
    }

    /**
     * Opens a goods link and moves the live stream into a tiny overlay when possible. If nothing
     * is playing, the link opens plainly. If overlay permission is granted, it opens with the
     * overlay. Otherwise, ROMs matched by RomUtils get a settings toast and a plain open, and
     * other devices get the permission dialog.
     */
    private void toWebActivityWithPermission(String url) {
        boolean showFloatWindowState = isShowFloatWindowState();
        if (!showFloatWindowState) {
            toWebActivity(false, url);
            return;
        }
        if (FloatWindowManager.getInstance().checkPermission(context())) {
            toWebActivity(true, url);
        } else {
            //兼容vivo
            if (RomUtils.checkIsVivoRom()) {
                showToast("在【设置】-【权限管理】中为应用开启“悬浮窗”权限，直播购买两不误~");
                toWebActivity(false, url);
            } else {
                showPermissionHintDialog(url);
            }
        }
    }

    /**
     * Set when the user accepts the permission dialog; it stops that dialog's dismiss listener
     * from opening the link.
     */
    private boolean isToPermissionPage;

    /**
     * The positive button sets isToPermissionPage and opens the overlay permission page. Any other
     * dismissal opens the link without the overlay. AlertDialog dismisses after any button, so the
     * flag must be set in the positive handler, which runs before that dismissal.
     */
    private void showPermissionHintDialog(String url) {
        new AlertDialog.Builder(context())
                .setTitle("是否允许在小窗口中继续直播")
                .setMessage("即将离开直播页，若希望直播继续播放，请开启权限")
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isToPermissionPage = true;
                        mNextWebUrl = url;
                        FloatWindowManager.getInstance().toPermissionPage(LiveActivity.this);
                    }
                })
                .setNegativeButton("放弃", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!isToPermissionPage) {
                            toWebActivity(false, url);
                        }
                    }
                })
                .show();

    }

    private void toWebActivity(boolean withPlayOverlay, String url) {
        // A null or empty URL does nothing. When offline only a toast is shown; else the link opens
        // in the viewer the system picks.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (NetworkUtils.isConnected()) {
            boolean isShowWindowPlayStatus = isShowFloatWindowState();
            // Playback is checked again here, so the overlay is used only when it was asked for
            // and the stream is still playing.
            mToFloatWindowPlayFlag = withPlayOverlay && isShowWindowPlayStatus;

            if (mToFloatWindowPlayFlag) {
                // Set before startActivity, so the onPause this screen receives next leaves
                // playback running.
                preFlag = true;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After 500 ms, if another screen is on top, the stream moves into the
                        // tiny window; preFlag is cleared either way.
                        boolean inLiveActivity = isInLiveActivity();
                        if (!inLiveActivity) {
                            tinyPlay();
                        }
                        preFlag = false;
                    }
                }, 500);
            }
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            showToast(getResources().getString(R.string.network_toast_error_message));
        }
    }

    /**
     * Identity check against the activity that ActivityUtils tracks as top.
     */
    private boolean isInLiveActivity() {
        Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity == this) {
            return true;
        }
        return false;
    }

    private LotteryMessage.Data.LotteryBean mLotteryData;

    /*******
     * **************************商品列表
     **********************
     */
    private LiveGoodsListBean mGoodsData;
    /**
     * Last good passed to onGoodsClick.
     */
    private LiveGoodsListBean.GoodsBean selectedGoods;

    /**
     * Overlay play is offered only when the live player exists and is playing.
     */
    private boolean isShowFloatWindowState() {
        if (player == null) {
            return false;
        }
        boolean isPlaying = player.isPlaying();
        return isPlaying;
    }

    private boolean downloadClickStatus;
    /**
     * Live player bound in initView; the lifecycle methods call it directly in live mode.
     */
    private LivePlayer player;

    @Override
    public void setDownloadClickStatus(boolean flag) {
        downloadClickStatus = flag;
    }

    /**
     * Saves the title and info for livePlay. Only status 1 configures the player: it sets the
     * title, turns mobile play on, sets the info, sends back presses to backPressDialog, and adds
     * a listener that runs the watch-time loop from onPrepared, stops it on error and forwards
     * screen-mode changes.
     */
    @Override
    public void startPlay(String title, PlayerInfoBean infoBean, final int status) {
        this.title = title;
        this.infoBean = infoBean;
        if (status == 1) {
            isLivePlayerInit = true;
            player.setTitle(title);
            // onNetDisconnected switches this off again.
            player.setPlayInMobile(true);
            player.setPlayerInfoBean(infoBean);
            player.setCallback(new PlayerInfoCallbackAdapter() {
                @Override
                public void backPress() {
                    backPressDialog();
                }
            });
            player.setListener(new PlayerEventAdapter() {
                @Override
                public void onPrepared() {
                    if (status == 1) {
                        // Restarts the 5 s watch-time loop once the stream is prepared, keeping
                        // only one pending tick.
                        handler.removeMessages(LIVE_LOG_MSG);
                        handler.sendEmptyMessageDelayed(LIVE_LOG_MSG, 5 * 1000);
                    } else {
                        player.pause();
                    }
                }

                @Override
                public void onError(int what, int extra, Throwable throwable) {
                    super.onError(what, extra, throwable);
                    handler.removeMessages(LIVE_LOG_MSG);
                }

                @Override
                public void getPlayerInfo(Map<String, String> map) {
                    super.getPlayerInfo(map);
                    // Screen mode 1 (full) or 0 (normal) goes to the chat fragment and the
                    // keyboard listener; -1 means the map held no such event.
                    if (chatFragment!=null) {
                        int flag = getPlayerState(map);
                        if (flag != -1) {
                            chatFragment.setScreenMode(flag);
                            if (softKeyBoardListener != null) {
                                softKeyBoardListener.setScreenMode(flag);
                            }
                        }
                    }

                }
            });
        }
    }

    /**
     * Example: {EVT_ACTION=onEnterFullScreen} gives 1 and {EVT_ACTION=onEnterNormalScreen} gives
     * 0. Any other value, or no EVT_ACTION key, gives -1.
     */
    private int getPlayerState(Map<String, String> map) {
        Set<Map.Entry<String, String>> entrySet = map.entrySet();
        for (Map.Entry<String, String> mapEntry : entrySet) {
            String key = mapEntry.getKey();
            String value = mapEntry.getValue();
            if ("EVT_ACTION".equals(key)) {
                if ("onEnterFullScreen".equals(value)) {
                    return 1;
                }else if ("onEnterNormalScreen".equals(value)) {
                    return 0;
                }
            }
        }
        return -1;
    }

    /**
     * Plays the first URL of each video entry whose scheme and speed both equal the bean's
     * defaults; with no matching entry, nothing plays. A matching entry needs a non-empty URL
     * list.
     */
    @Override
    public void startReviewPlay(LiveReviewPlayerInfoBean liveReviewPlayerInfoBean) {
        List<LiveReviewPlayerInfoBean.VideoUrlInfoBean> videoUrlInfo = liveReviewPlayerInfoBean.getVideoUrlInfo();
        for (int i = 0; i < videoUrlInfo.size(); i++) {
            if (videoUrlInfo.get(i).getScheme().equals(liveReviewPlayerInfoBean.getDefaultVideoScheme())
                    && videoUrlInfo.get(i).getSpeed().equals(liveReviewPlayerInfoBean.getDefaultVideoSpeed())) {
                String url = (String) videoUrlInfo.get(i).getUrl().get(0);
                Log.e(TAG, "-------" + url);
                setVideoURI(url);
            }
        }
    }

    /**
     * Builds an ExoPlayer whose data source and adaptive track selection share one bandwidth
     * meter, so the quality choice follows measured throughput. It plays the HLS stream at speed
     * and pitch 1 as soon as it is ready, then arms the first 10 s progress tick and records the
     * start time.
     */
    private void setVideoURI(String playUrl) {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        mediaDataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(BaseApplication.getContext(), "BaseApplication"),
                bandwidthMeter);

        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        exoPlayer = ExoPlayerFactory.newSimpleInstance(BaseApplication.getContext(), trackSelector);
        PlaybackParameters playbackParameters = new PlaybackParameters(1f, 1f);
        exoPlayer.setPlaybackParameters(playbackParameters);
        vodPlayer.setPlayer(exoPlayer);
        MediaSource contentMediaSource = new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(Uri.parse(playUrl));
        exoPlayer.prepare(contentMediaSource);
        exoPlayer.setPlayWhenReady(true);
        handler.sendEmptyMessageDelayed(PLAYER_MSG_STUDY, PLAYER_TIME_STUDY);
        playerRecordInitStartTime = System.currentTimeMillis();
    }

    /**
     * Writes nothing into outState and does not call super, so nothing is saved for a recreated
     * activity.
     */
    @Override
    protected void onSaveInstanceState(@NotNull Bundle outState) {

    }

    /**
     * Re-applies the immersion bar. In replay mode, landscape hides the top bar and portrait shows
     * it, and the replay controller gets the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getImmersionBar().init();
        if (!isNormal) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                lltopContent.setVisibility(View.GONE);
            } else {
                lltopContent.setVisibility(View.VISIBLE);
            }
            vodPlayer.getController().setOnConfigurationChangedNewConfig(newConfig);
        }
    }

    @Override
    public void receiveCallRinging() {

    }

    @Override
    public void receiveCallOffHook() {

    }

    @Override
    public void receiveCallHangup() {

    }

    @Override
    protected int getStatusId() {
        return 0;
    }

    /**
     * requestWindowFeature works only before content is set, so it runs here, in the call that
     * supplies the layout.
     */
    @Override
    protected int getLayoutRes() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.live_activity_live;
    }

    /**
     * Same effect as the listener in initKeyboardListener, reached through the chat fragment's
     * interface.
     */
    @Override
    public void onKeyboardShow(boolean isShow) {
        ishow = isShow;
        if (chatFragment != null) {
            chatFragment.ishow(isShow);
        }
    }

    @Override
    public void onAddOne() {
    }

    /**
     * Stores the new mute state and shows a muted or unmuted toast, except in landscape.
     */
    @Override
    public void isGag(boolean isGag) {
        mIsGag = isGag;
        if (!isFullScreen()) {
            String msg;
            if (isGag) {
                msg = "您已经被禁言";
            } else {
                msg = "您已经被解禁";
            }
            showToast(msg);
        }
    }

    /**
     * Hands the kick-out, with code -7, to the application object, which must implement IKickOut.
     */
    @Override
    public void chatOffline() {
        IKickOut kickOut = (IKickOut) Utils.getApp();
        kickOut.kickOut(-7);
    }

    /**
     * Returns an empty string, not teacherHeadPath.
     */
    @Override
    public String teacherIcon() {
        return "";
    }

    @Override
    public Context context() {
        return this;
    }

    /**
     * Live mode only: sets flag and enters the tiny window. onStart's flag branch later brings the
     * player back to normal size.
     */
    private void tinyPlay() {
        if (isNormal) {
            flag = true;
            player.enterTinyScreen(true);
        }
    }

    /**
     * Leaves the tiny window and resumes play only when the status is 1; other statuses stay
     * paused.
     */
    private void normalPlay() {
        if (isNormal) {
            flag = false;
            player.enterNormalScreen();
            if (liveStatus == 1) {
                player.resumePlay();
            }
        }
    }

    /**
     * onStartTime is set only when onStart resumes a live stream; onPause compares against it.
     */
    private long onStartTime;
    private long onPauseTime;

    /**
     * In live mode, pauses the player, stops the watch-time loop and posts the study log, unless
     * the tiny window is active or pending or isGoPaper is set. In replay mode, it pauses the
     * replay controller. The accelerometer listener is removed in both modes.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isNormal) {
            if (!(flag || preFlag) && !isGoPaper) {
                onPauseTime = System.currentTimeMillis();
                // Skips pausing when onPause comes within 300 ms of the resume in onStart.
                // Example: onStartTime 10 000 and onPauseTime 10 200 give 200, so there is no
                // pause. Before any resume, onStartTime is 0, the gap is large, and playback
                // pauses.
                if (Math.abs(onStartTime - onPauseTime) > 300) {
                    player.pausePlay();
                    handler.removeMessages(LIVE_LOG_MSG);
                    postStudyLog();
                }
            }
        } else {
            vodPlayer.getController().onPause();
        }
        sensorManager.unregisterListener(listener);
    }

    /**
     * Clears the tiny-window tag. After the first start, live mode either returns from the tiny
     * window through normalPlay or, with status 1, resumes play and restarts the 5 s loop. Any
     * exception is only logged.
     */
    @Override
    protected void onStart() {
        super.onStart();
        try {
            if (isNormal) {
                player.setTinyWindowTag(false);
            }
            if (isFirstIn) {
                isFirstIn = false;
            } else {
                if (isNormal) {
                    if (flag) {
                        normalPlay();
                    } else {
                        if (liveStatus == 1) {
                            onStartTime = System.currentTimeMillis();
                            handler.removeMessages(LIVE_LOG_MSG);
                            handler.sendEmptyMessageDelayed(LIVE_LOG_MSG, 5 * 1000);
                            player.resumePlay();
                        }
                    }
                }

            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }


    /**
     * Sets the player's tiny-window tag while the screen is stopped; onStart clears it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (isNormal) {
            player.setTinyWindowTag(true);
        }
    }

    private NetStateChangeReceiver.NetStateChangeObserver netStateChangeObserver;

    /**
     * Tears down in this order: call callback and network observer, goods sheet, both players,
     * then every pending handler message, so no tick runs on released players. Live mode posts a
     * last study log, skipped within 5 s of the previous one. The learn record is uploaded, the
     * RTC engine and proxy cache server are shut down, and the timer and its handler are cleared
     * before super.
     */
    @Override
    protected void onDestroy() {
        TelephoneCallReceiver.setCallEventCallback(null);
        NetStateChangeReceiver.unregisterObserver(netStateChangeObserver);
        closeGoodsList();
        playerRelease();
        handler.removeCallbacksAndMessages(null);

        if (isNormal) {
            postStudyLog();
        }
        uploadLearnRecord();
        RtcEngine.destroy();
        PlayerProviderImpl.getHttpProxyCacheServer().shutdown();
        softKeyBoardListener.releaseListener();
        dispose();
        if(timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
            timerHandler = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    /**
     * Looks up the learn-record provider by route and asks it to upload the replay records;
     * without a provider, nothing happens.
     */
    private void uploadLearnRecord() {
        LearnRecordProvider provider = (LearnRecordProvider) ARouter
                .getInstance()
                .build("/live/course_provider")
                .navigation();
        if (ObjectUtils.isNotEmpty(provider)){
            provider.uploadLiveReviewLearnRecord();
        }

    }

    //回看播放时定时记录学习进度
    private void studyLogMessage() {
        // Runs on each PLAYER_MSG_STUDY tick that LiveLogHandler dispatches.
        insertOrUpdateLiveReviewRecord();
        // Re-arms while paused too (a paused tick adds nothing), so playing on after a pause is
        // still recorded; onDestroy ends the chain.
        handler.sendEmptyMessageDelayed(PLAYER_MSG_STUDY, PLAYER_TIME_STUDY);
    }

    /**
     * Counts the replay time since the last tick and hands the write to the io scheduler.
     */
    private void insertOrUpdateLiveReviewRecord() {
        // Position, duration and play time are read here on the main thread and passed to the
        // consumer, so the io thread does not touch the player.
        long endTime = vodPlayer.getController().position;
        long playTime = Math.abs(endTime - lastTime);
        long duration = vodPlayer.getDuration();
        Log.e("TAG", "回看" + endTime + "---" + lastTime + "---" + playTime);
        // Only a gap of 1 to 20 999 ms since the last counted position is added. With 10 s ticks,
        // position 25 000 and lastTime 15 000 adds 10 000. A gap of 0, for example while paused,
        // or of 21 000 or more (a seek) adds nothing.
        if (!TextUtils.isEmpty(channelId) && (playTime > 0 && playTime < 21000)) {
            Observable.just(1).subscribeOn(Schedulers.io()).subscribe(new ReviewRecordConsumer(this, endTime, duration, playTime));
        }
        // A jump (seek) is not counted, but counting goes on from where it landed.
        lastTime = endTime;
    }

    /**
     * The replay-progress write of insertOrUpdateLiveReviewRecord, run on the io scheduler
     * through ReviewRecordConsumer: adds playTime to the user's row of this channel.
     */
    void handleInsertOrUpdateLiveReviewRecord(long endTime, long duration, long playTime, Integer integer) {
        // Looks up the row for the current IM user and this channel. A missing row starts with
        // empty course and lecture ids and a creation time of now.
        LiveReviewRecord liveReviewRecord = AllenexDataBase.getInstance().liveReviewRecordDao()
                .queryLiveReviewRecord(getPresenter().getImUserId(), channelId);
        if (ObjectUtils.isEmpty(liveReviewRecord)) {
            liveReviewRecord = new LiveReviewRecord();
            liveReviewRecord.setUserId(getPresenter().getImUserId());
            liveReviewRecord.setCourseId("");
            liveReviewRecord.setLectureId("");
            liveReviewRecord.setChannelId(channelId);
            liveReviewRecord.setStartTime(0);
            liveReviewRecord.setCreatedTime(TimeUtils.millis2String(System.currentTimeMillis()));
        }
        liveReviewRecord.setStartTime(startTime);
        liveReviewRecord.setEndTime(endTime);
        liveReviewRecord.setTotalTime(duration);
        // Both counters grow by the same amount; for example, 30 000 stored plus a 10 000 tick
        // gives 40 000.
        liveReviewRecord.setPlayedDuration(liveReviewRecord.getPlayedDuration() + playTime);
        liveReviewRecord.setTotalPlayedDuration(liveReviewRecord.getTotalPlayedDuration() + playTime);
        liveReviewRecord.setLastUpdateTime(TimeUtils.millis2String(playerRecordInitStartTime));
        // Inserts or updates the single row for this user and channel; this runs on the io
        // scheduler.
        AllenexDataBase.getInstance().liveReviewRecordDao().insertOrUpdateLiveReviewRecord(liveReviewRecord);
    }

    //上传直播观看记录，两次间隔至少5秒
    private void postStudyLog() {
        long currentTime = System.currentTimeMillis();
        // Offline, or inside the 5 s gap, nothing happens and postLogTime stays unchanged.
        // Example: after a post at 10 000, a call at 14 000 is skipped and a call at 15 001 posts.
        if (NetworkUtils.isConnected() && currentTime - postLogTime > LOG_DELAY_TIME) {
            LiveLogProvider liveLogProvider = (LiveLogProvider) ARouter.getInstance()
                    .build("/live/live_post_log")
                    .navigation();
            if (liveLogProvider != null) {
                liveLogProvider.postLiveLog();
            }
            // Advanced even when no provider is routed, so that case is also limited to one
            // attempt per 5 s.
            postLogTime = currentTime;
        }
    }

    //每5秒记录一次观看时长
    private void updateWatchTime() {
        // Writes one row of 5000 / 1000 = 5 seconds per tick on the io scheduler. A null or
        // non-numeric channelId makes getStudyLog throw there.
        Single.just(LOG_DELAY_TIME).subscribeOn(Schedulers.io()).subscribe(integer -> {
            LiveStudyLog studyLog = getStudyLog();
            studyLog.setPlayDuration(integer / 1000);
            AllenexDataBase.getInstance().studyLogDao().insertLog(studyLog);
        });
        // Re-arms itself. livePause, onPause, network loss, player errors and onDestroy break the
        // chain by removing the message.
        handler.sendEmptyMessageDelayed(LIVE_LOG_MSG, LOG_DELAY_TIME);
    }

    /**
     * Builds a "Live_Exit" live row for the current user. playDate is comeInTime in whole seconds;
     * for example, 12 345 678 ms gives 12 345.
     */
    private LiveStudyLog getStudyLog() {
        LiveStudyLog studyLog = new LiveStudyLog();
        studyLog.setAction("UploadPlayRecord");
        studyLog.setChannelId(Long.parseLong(channelId));
        studyLog.setUserId(getPresenter().getImUserId());
        studyLog.setLectureId(TextUtils.isEmpty(liveNumberId) ? "" : liveNumberId);
        studyLog.setCourseId(TextUtils.isEmpty(liveCourseId) ? "" : liveCourseId);
        studyLog.setUserStatus("Live_Exit");
        studyLog.setLiveStatus("Live");
        studyLog.setPlayDate(comeInTime / 1000);
        return studyLog;
    }

    /**
     * Disposes the held subscription if one is set and not yet disposed.
     */
    private void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * In live mode the player gets the back press first, and a true result means it handled it.
     * Otherwise backPressDialog decides whether to ask before leaving.
     */
    @Override
    public void onBackPressed() {
        if (isNormal) {
            if (player.backPress()) {
                return;
            }
        }
        backPressDialog();
    }

    /**
     * Releases both players, whichever mode is active.
     */
    private void playerRelease() {
        player.release();
        vodPlayer.release();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Records the page, hides the keyboard when it is up, and on page 1 hides the chat fragment's
     * goods view.
     */
    @Override
    public void onPageSelected(int position) {
        pageSelected = position;
        if (ishow) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(vpLive.getWindowToken(), 0);
        }
        if (position == 1) {
            if (chatFragment != null) {
                chatFragment.hideGoodView();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Reloads when connected; otherwise shows the base class's no-network view.
     */
    @Override
    protected void onRetryClick() {
        if (NetworkUtils.isConnected()) {
            initData();
        } else {
            showNoNetwork("");
        }
    }

    /**
     * Builds the tab strip from mDataList with titles spread evenly (adjust mode). Unselected text
     * is grey for free live and white otherwise, and selected text is orange. Tapping a title
     * selects that page; the strip starts at pageSelected and then follows vpLive.
     */
    private void initMagicIndicator() {
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new AbsSimpleNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                TextPagerTitleView textPagerTitleView = new TextPagerTitleView(context);
                textPagerTitleView.setText(mDataList.get(index));
                if (isFreeLive) {
                    textPagerTitleView.setNormalColor(Color.parseColor("#9199A2"));
                } else {
                    textPagerTitleView.setNormalColor(Color.parseColor("#FFFFFF"));
                }
                textPagerTitleView.setSelectedColor(Color.parseColor("#FF7052"));
                textPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vpLive.setCurrentItem(index);
                    }
                });
                return textPagerTitleView;
            }

        });
        magicIndicator.setNavigator(commonNavigator);
        magicIndicator.onPageSelected(pageSelected);
        ViewPagerHelper.bind(magicIndicator, vpLive);
    }

    /**
     * Creates the chat fragment with the current mute state, nickname, mode and IM user id, and
     * routes its goods clicks. A default good opens its link; the count opens the goods sheet, or
     * shows a toast when no goods are cached.
     */
    private void initFragments(String chatroomId, String nickName) {
        chatFragment = LiveChatFragment.newInstance(chatroomId, mIsGag, nickName, isNormal, getPresenter().getImUserId());
        chatFragment.setOnGoodsClickListener(new LiveChatFragment.OnGoodsClickListener() {
            @Override
            public void onDefautGoodClick(LiveGoodsListBean.GoodsBean data) {
                onGoodsClick(data);
            }

            @Override
            public void onGoodsCountClick() {
                if (mGoodsData != null) {
                    showGoodsList();
                } else {
                    showToast("暂无商品配置");
                }
            }
        });
        // Both modes put the chat fragment into the pager, so the size check in showImSuccess
        // builds the pager only once.
        fragments.add(chatFragment);
    }

    /**
     * Builds the pager once, on the first IM success, and keeps every page alive through the
     * offscreen limit. Free live with status 1, or paid replay, starts on page 1.
     */
    @Override
    public void showImSuccess(String chatroomId, String nickName) {
        if (fragments.size() == 0) {
            initFragments(chatroomId, nickName);
            liveAdapter = new LiveAdapter(getSupportFragmentManager(), fragments);
            vpLive.setAdapter(liveAdapter);
            vpLive.setOffscreenPageLimit(fragments.size());
            initMagicIndicator();
            if (isFreeLive) {
                if (liveStatus == 1) {
                    vpLive.setCurrentItem(1);
                }
            }else {
                if (!isNormal) {
                    vpLive.setCurrentItem(1);
                }
            }
        }
    }

    /**
     * Opens the sheet only for a non-empty goods list; the caller checks mGoodsData for null
     * first.
     */
    private void showGoodsList() {
        if (ObjectUtils.isNotEmpty(mGoodsData.getGoodsList())) {
            showKnowledgeListDialog();
        }
    }

    /**
     * Replaces a visible sheet with a new bottom sheet 70% of the screen high and full width. The
     * title shows the count, so three goods give "商品列表(3)". The notice line shows only under the
     * last item, and tapping an item opens its link and closes the sheet.
     */
    public void showKnowledgeListDialog() {
        if (listDialog != null && listDialog.isVisible()) {
            listDialog.dismissAllowingStateLoss();
        }
        listDialog = new ListDialog.Builder(getSupportFragmentManager())
                .setScreenHeightAspect(0.7f) //高度（屏幕的0.7）
                .setScreenWidthAspect(1.0f)//宽度（全屏）
                .setDialogAnimationRes(R.style.dialogTranslateAnimateStyle)
                .setListLayoutRes(R.layout.live_goodlist_dialog, 1)
                .setGravity(Gravity.BOTTOM)
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(BindViewHolder viewHolder) {
                        viewHolder.setText(R.id.title, "商品列表(" + mGoodsData.getGoodsList().size() + ")");
                        viewHolder.setGone(R.id.close_btn, false);
                    }
                }).setAdapter(new BaseAdapter<LiveGoodsListBean.GoodsBean>(R.layout.live_good_list_item, mGoodsData.getGoodsList()) {
                    @Override
                    protected void onBind(BindViewHolder holder, int position, LiveGoodsListBean.GoodsBean data) {
                        ILFactory.getLoader().loadCorner((ImageView) holder.getView(R.id.good_img), data.getGoodsImageUrl(), 4);
                        if (position == (mGoodsData.getGoodsList().size() - 1)) {
                            holder.setGone(R.id.tv_notice, true);
                        } else {
                            holder.setGone(R.id.tv_notice, false);
                        }
                        holder.getView(R.id.goods_layout).setOnClickListener(v -> {
                            onGoodsClick(data);
                            listDialog.dismiss();
                        });
                    }
                }).create();
        listDialog.show();
    }

    /**
     * Drops repeated clicks, stores the good, and opens its link through
     * toWebActivityWithPermission; a null good stops right after being stored.
     */
    private void onGoodsClick(LiveGoodsListBean.GoodsBean data) {
        if (UserClickFilterUtils.isDuplicationClick()) {
            return;
        }
        selectedGoods = data;
        if (selectedGoods == null) {
            return;
        }
        String goodsUrl = selectedGoods.getGoodsLinkUrl();
        toWebActivityWithPermission(goodsUrl);
    }

    /**
     * Static and holding the activity weakly, so pending delayed ticks do not keep a finished
     * screen alive; ticks that arrive after the activity is collected are dropped. It dispatches
     * the 5 s watch-time tick and the 10 s replay-progress tick.
     */
    public static class LiveLogHandler extends Handler {
        private WeakReference<LiveActivity> activity;

        public LiveLogHandler(LiveActivity liveActivity) {
            activity = new WeakReference<>(liveActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            LiveActivity liveActivity = activity.get();
            if (liveActivity != null) {
                switch (msg.what) {
                    case LIVE_LOG_MSG:
                        liveActivity.updateWatchTime();
                        break;
                    case PLAYER_MSG_STUDY:
                        liveActivity.studyLogMessage();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
