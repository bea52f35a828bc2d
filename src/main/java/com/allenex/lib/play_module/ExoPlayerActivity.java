/*
 * Runs one course visit: initData reads the extras, adds the PlayerFragment and requests the
 * course detail, and two flags meet in startFirstVideo, which starts playback once, as soon as
 * both the detail and the player's view exist. Every progress tick of the player controller drives
 * the subtitles, the handout position, the listen callback and the anti-cheat check. A popup
 * pauses playback and sets isshowingpop, which blocks startVideo until onPopClosed or a passed SMS
 * code clears it and resumes. Failures of the detail request surface through the showToast
 * override, which falls back once to the stored detail or the downloaded videos.
 */
package com.allenex.lib.play_module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.allenex.app.core.util.LogUtils;
import com.allenex.app.core.util.NetworkUtil;
import com.allenex.lib.arouter_module.RouterUrl;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.widget.CenterDialog;
import com.allenex.lib.download_module.bean.Course;
import com.allenex.lib.download_module.bean.CourseVedioQuestion;
import com.allenex.lib.download_module.bean.CourseWare;
import com.allenex.lib.play_module.adapter.PlayContentFrameAdapter;
import com.allenex.lib.play_module.bean.SyncBean;
import com.allenex.lib.play_module.bean.SyncListenAbility;
import com.allenex.lib.play_module.bean.YearInfo;
import com.allenex.lib.play_module.customEoxPlayer.PlayerControlView;
import com.allenex.lib.play_module.customEoxPlayer.PlayerView;
import com.allenex.lib.play_module.db.Constants;
import com.allenex.lib.play_module.db.CourseDetail;
import com.allenex.lib.play_module.db.CourseDetailDb;
import com.allenex.lib.play_module.db.CourseWareDB;
import com.allenex.lib.play_module.db.DownloadDB;
import com.allenex.lib.play_module.db.PlayParamsBean;
import com.allenex.lib.play_module.db.PlayParamsDB;
import com.allenex.lib.play_module.fragment.CourseHandOutFragment;
import com.allenex.lib.play_module.fragment.CourseInfoFragment;
import com.allenex.lib.play_module.fragment.CourseListFragment;
import com.allenex.lib.play_module.fragment.PlayerFragment;
import com.allenex.lib.play_module.fragment.PlayerFragmentPresenter;
import com.allenex.lib.play_module.fragment.TVDisconnectDialog;
import com.allenex.lib.play_module.fragment.TVWarmPromptDialog;
import com.allenex.lib.play_module.http.ExoPlayerApiService;
import com.allenex.lib.play_module.http.PlayerFragmentApiService;
import com.allenex.lib.play_module.subtitle.core.SubtitleLoader;
import com.allenex.lib.play_module.subtitle.widget.SubtitleView;
import com.allenex.lib.play_module.widget.AntiCheatDialog;
import com.androidkun.xtablayout.XTabLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The course player. Extras (RouterUtils.goExoPlayer): "course" = JSON of the course
 * (download_module Course: cwCode, cwName, accountId), "courseWareId" = the video to start with
 * (empty = the course's last played video, else the first), "continueTag" = 1 when the user came
 * for the download buttons (the catalogue opens and nothing starts by itself), "isNeedPhonePop" =
 * "1" when the year's phone check (popUpType "5") must be passed before studying.
 * <p>
 * It loads the course detail (getCourseVideo with the year's popUpType/popUpTime; offline: the
 * stored detail, else the downloaded videos), keeps every video in the local courseware table so
 * the progress the player writes has a row, and shows the PlayerFragment above three pages
 * (简介 / 目录 / 讲义). It keeps each video's key params (PlayParamsDB) for playing a downloaded
 * copy. It relays the controller's study-time ticks to the PlayerFragment and,
 * while the lesson plays, runs the anti-cheat popups of the year (popUpType "1" the
 * courseware's own questions, each when playback passes its knowledge point; "1" without
 * questions and "3" an addition question and "4" the idle hint every popUpTime minutes, "2" an
 * addition question when a
 * chapter starts, "5" the SMS code check), the listen callback of the year (every
 * listenCallbackTime seconds when listenCallbackFlag is "1"), the handout position and the
 * subtitles (an .srt file in files/subtitle/&lt;courseId&gt;_&lt;videoId&gt;/). A "forbiddenPlay"
 * broadcast (study period over, offline logs refused) stops playback for the rest of the visit.
 */
@Route(path = RouterUrl.URL_PLAY_EXOPLAYER)
public class ExoPlayerActivity extends BaseMvpActivity<ExoPlayerPresenter, ExoPlayerContract.ExoPlayerView>
        implements ExoPlayerContract.ExoPlayerView, PlayerControlView.OnSyncListener {

    /**
     * Registered with LocalBroadcastManager in initData and unregistered in onDestroy.
     */
    public static final String ACTION_FORBIDDEN_PLAY = "forbiddenPlay";
    /**
     * Request code under which the cast device list answers in onActivityResult.
     */
    private static final int REQUEST_TV_LIST = 1001;
    /**
     * Used by popIntervalMs when popUpTime is missing or not positive: 10 minutes give 600 000 ms
     * of playing time.
     */
    private static final long DEFAULT_POP_MINUTES = 10;
    /**
     * Written to BaseSp only when the stored interval is not positive; a positive interval in the
     * course detail replaces it in onDetail.
     */
    private static final int DEFAULT_SYNC_INTERVAL = 60;

    /**
     * The course being studied (from the "course" extra).
     */
    public Course course;
    /**
     * Its coursewares in play order.
     */
    public ArrayList<CourseWare> arrayListCourseVedio = new ArrayList<>();
    /**
     * One-shot: the next playVedio plays the downloaded copy.
     */
    public boolean isPlayFromLocal;
    /**
     * The playing video comes from a download.
     */
    public boolean isPlayLocalNow;
    /**
     * False when the player could not start (no network).
     */
    public boolean playerIsNormal = true;
    /**
     * An anti-cheat popup is showing (playback stays paused).
     */
    public boolean isshowingpop;
    /**
     * A video plays on a cast receiver.
     */
    public boolean tpIsPlaying;

    /**
     * Created in initData; the creation of its view sets playerReady through fragmentCallbacks.
     */
    private PlayerFragment playerFragment;
    private PlayContentFrameAdapter contentAdapter;
    private XTabLayout tabLayout;
    private ViewPager viewPager;
    private View barView;
    private View lineView;
    private TextView courseNameView;
    private TextView projectionView;
    private AntiCheatDialog antiCheatDialog;
    private SubtitleView subtitleView;
    private PlayerFragmentPresenter verifyPresenter;

    /**
     * Changed through setPlayingCW, so a switch to another video resets the handout, the chapter
     * popup flag and the subtitles.
     */
    private CourseWare playingCW;
    private String courseWareId;
    private int continueTag;
    private String isNeedPhonePop;
    private YearInfo yearInfo;
    private CourseDetail courseDetail;
    private CourseWareDB courseWareDB;
    private CourseDetailDb courseDetailDb;

    /**
     * Set when the PlayerFragment's view exists; playVedio does nothing before that.
     */
    private boolean playerReady;
    /**
     * Set in onDetail; until then showLoading shows the loading state and a toast may trigger the
     * offline fallback.
     */
    private boolean detailLoaded;
    /**
     * Makes startFirstVideo act only once per visit, whichever of the two gates opens last.
     */
    private boolean firstStarted;
    /**
     * Set only by forbiddenReceiver and never cleared, so startVideo and playVedio refuse for the
     * rest of the visit.
     */
    private boolean forbidden;
    /**
     * Set once any fallback was tried or the server answered an empty detail, so a later toast
     * does not load the offline detail again.
     */
    private boolean offlineTried;
    /**
     * Set when the video changes under POP_SIMPLE and consumed by the next playing tick, which
     * then shows one addition question.
     */
    private boolean chapterPopPending;
    /**
     * Counts the SMS popups of this visit; getCode and submitCode send the current count, starting
     * at 1.
     */
    private int phoneFrequency;
    /**
     * Elapsed realtime of the previous progress tick; 0 before the first one.
     */
    private long lastProgressRealtime;
    /**
     * Milliseconds of playing time since the last timed popup; only ticks while playing without a
     * popup add to it.
     */
    private long popStudyMs;
    /**
     * Milliseconds of playing time since the last listen callback, counted like popStudyMs.
     */
    private long callbackStudyMs;
    /**
     * Index of the 5-second slice last sent to the handout; MIN_VALUE forces a send on the first
     * tick after a video change.
     */
    private long lastHandoutBucket = Long.MIN_VALUE;
    /**
     * Video whose questions are tracked; a new id makes dueQuestion restart from the current
     * position.
     */
    private String questionVideoId;
    /**
     * Position of the previous tick, the lower edge for finding a passed knowledge point.
     */
    private long lastQuestionPosition;
    /**
     * Keys of the form videoId#index, so each question is asked at most once per visit even after
     * seeking back.
     */
    private final java.util.Set<String> askedQuestions = new java.util.HashSet<>();
    /**
     * The receiver picked in the device list, handed back to that list when it opens again.
     */
    private LelinkServiceInfo castDevice;

    /**
     * Sets both flags before pausing, so the pause is followed by refusals of every later start.
     */
    private final BroadcastReceiver forbiddenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            forbidden = true;
            playerIsNormal = false;
            pauseVideo();
        }
    };

    /**
     * Registered recursively in initView, so it also sees the pages the adapter creates.
     */
    private final FragmentManager.FragmentLifecycleCallbacks fragmentCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
            // The player's view now exists: the study end check starts and the first video starts
            // if the detail is already there.
            if (f == playerFragment) {
                playerReady = true;
                verifyStudyEndTime();
                startFirstVideo();
            } else if (detailLoaded && (f instanceof CourseListFragment || f instanceof CourseInfoFragment || f instanceof CourseHandOutFragment)) {
                // a page made after the detail arrived gets its data now
                v.post(() -> fillPage(f));
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.play_activity_exoplayer;
    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    @Override
    protected void setStatusBarColor(ImmersionBar immersionBar) {
        immersionBar.statusBarDarkFont(false).fitsSystemWindows(true).statusBarColor(R.color.black).init();
    }

    @Nullable
    @Override
    protected ExoPlayerPresenter initPresenter() {
        return new ExoPlayerPresenter(OkHttpUtils.getRetrofit().create(ExoPlayerApiService.class));
    }

    @Override
    public void initView() {
        barView = findViewById(R.id.play_ll_bar_exoplayeractivity);
        lineView = findViewById(R.id.play_v_line_exoplayeractivity);
        courseNameView = findViewById(R.id.play_tv_coursename_exoplayeractivity);
        projectionView = findViewById(R.id.play_tv_projection_exoplayeractivity);
        tabLayout = findViewById(R.id.play_tab_exoplayeractivity);
        viewPager = findViewById(R.id.play_vp_exoplayeractivity);

        // Registered before any fragment is added, so the PlayerFragment's view creation cannot be
        // missed.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(fragmentCallbacks, true);
        contentAdapter = new PlayContentFrameAdapter(getSupportFragmentManager());
        contentAdapter.setTitles(new String[]{"课程简介", "课程目录", "课程讲义"});
        // With a limit of 2 all three pages stay alive once made, so the data they were given is
        // kept when switching tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(contentAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(1);
        projectionView.setOnClickListener(v -> showCastPrompt());
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // An empty Course replaces a missing one, so the getters used below return null values
        // instead of failing on a null object.
        course = JSON.parseObject(intent.getStringExtra("course"), Course.class);
        if (course == null) {
            course = new Course();
        }
        courseWareId = intent.getStringExtra("courseWareId");
        continueTag = intent.getIntExtra("continueTag", 0);
        isNeedPhonePop = intent.getStringExtra("isNeedPhonePop");
        String curYear = BaseSp.getInstance().getCurYear();
        // Without a stored year the empty YearInfo has no popup type, so checkAntiCheat returns at
        // once on every tick.
        yearInfo = TextUtils.isEmpty(curYear) ? null : JSON.parseObject(curYear, YearInfo.class);
        if (yearInfo == null) {
            yearInfo = new YearInfo();
        }
        // Ensures the sync interval in BaseSp is positive before the player reads it.
        if (BaseSp.getInstance().gettimeLenDealInterval() <= 0) {
            BaseSp.getInstance().setTimeLenDealInterval(DEFAULT_SYNC_INTERVAL);
        }
        courseNameView.setText(course.getCwName());
        courseWareDB = new CourseWareDB(this);
        courseDetailDb = new CourseDetailDb(this);
        // casting only shows where a receiver could be found before
        BaseSp.getInstance().setProjectionScreen(false);

        // Callbacks are wired here, before any popup can be shown.
        antiCheatDialog = new AntiCheatDialog(this);
        antiCheatDialog.setOnAntiCheatDialogClose(this::onPopClosed);
        antiCheatDialog.setOnButtonClickListener(new AntiCheatDialog.OnButtonClickListener() {
            @Override
            public void onGetCodeListener() {
                // showPhoneCodePop has already counted this popup, so the first request of the
                // visit sends "1".
                mPresenter.getCode(BaseSp.getInstance().getUserCode(), BaseSp.getInstance().getMobilephone(), "" + phoneFrequency);
            }

            @Override
            public void onSubmitCodeListener(String code) {
                mPresenter.submitCode(course.getAccountId(), course.getCwCode(), BaseSp.getInstance().getUserCode(),
                        BaseSp.getInstance().getMobilephone(), code, "" + phoneFrequency);
            }

            @Override
            public void onSureListener() {
                // the check failed for today: studying stops here
                antiCheatDialog.clearTimer();
                // Leaving the activity ends the visit; the timer is cleared first.
                finish();
            }
        });
        LocalBroadcastManager.getInstance(this).registerReceiver(forbiddenReceiver, new IntentFilter(ACTION_FORBIDDEN_PLAY));

        Bundle bundle = new Bundle();
        // Starts with an empty bundle; the video comes later through playVedio.
        playerFragment = PlayerFragment.getInstance(bundle);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.play_fl_player_exoplayeractivity, playerFragment)
                .commit();
        if (continueTag == 1) {
            viewPager.setCurrentItem(1);
        }
        // The detail request starts while the PlayerFragment is still being added; startFirstVideo
        // waits for both.
        loadCourseDetail();
    }

    // ------------------------------------------------------------------ course detail

    private void loadCourseDetail() {
        // Online the answer arrives in getVideoDetailSuccess, and a failure arrives as a toast
        // that falls back to loadOfflineDetail.
        if (NetworkUtil.isNetworkAvailable(this)) {
            mPresenter.getVideoDetail(course.getCwCode(), BaseSp.getInstance().getUserCode(), yearInfo.getYearName(),
                    nullToEmpty(yearInfo.getPopUpType()), nullToEmpty(yearInfo.getPopUpTime()), course.getAccountId());
        } else {
            loadOfflineDetail();
        }
    }

    /**
     * Offline: the detail stored at the last visit, else the downloaded videos of the course.
     */
    private void loadOfflineDetail() {
        // Set first, so the toasts shown below do not call this method again through the showToast
        // override.
        offlineTried = true;
        // The stored detail is keyed by user and course code and is used only if it has at least
        // one video.
        CourseDetail stored = courseDetailDb.find(BaseSp.getInstance().getUserId(), course.getCwCode());
        if (stored != null && stored.getVideoDtos() != null && !stored.getVideoDtos().isEmpty()) {
            onDetail(stored, false);
            return;
        }
        DownloadDB downloadDB = new DownloadDB(this);
        // Downloads are looked up with the year name and account id joined into one key, e.g. year
        // "2023" and account "A1" give "20232A1"-style keys as built here.
        List<CourseWare> downloaded = downloadDB.findCourseWares(course.getCwCode(), BaseSp.getInstance().getUserId(),
                yearInfo.getYearName() + course.getAccountId());
        ArrayList<CourseWare> videos = new ArrayList<>();
        for (CourseWare row : downloaded) {
            // Each download row carries its courseware as JSON; rows whose JSON is empty or parses
            // to null are left out.
            CourseWare cw = TextUtils.isEmpty(row.getCourseWareBean()) ? null : JSON.parseObject(row.getCourseWareBean(), CourseWare.class);
            if (cw != null) {
                videos.add(cw);
            }
        }
        // Nothing to play offline: the list shows its error state and the toast does not fall back
        // again, because offlineTried is already set.
        if (videos.isEmpty()) {
            contentAdapter.setCourseListLoadDataError();
            showToast("网络不可用，请检查网络连接");
            return;
        }
        // A detail built from downloads has no description and no last played video, so the start
        // video comes from the courseWareId extra or is the first one.
        CourseDetail detail = new CourseDetail();
        detail.setCwCode(course.getCwCode());
        detail.setCwName(course.getCwName());
        detail.setVideoDtos(videos);
        onDetail(detail, false);
    }

    @Override
    public void getVideoDetailSuccess(CourseDetail courseDetailBean) {
        // An empty answer counts as a tried fallback, so the toast that follows only reports and
        // does not load the offline detail.
        if (courseDetailBean == null || courseDetailBean.getVideoDtos() == null || courseDetailBean.getVideoDtos().isEmpty()) {
            offlineTried = true;
            showToast("该课程暂无视频");
            contentAdapter.setCourseListLoadDataError();
            return;
        }
        onDetail(courseDetailBean, true);
    }

    /**
     * The detail request reports its failures as a toast: then the stored detail (or the
     * downloaded videos) are used.
     */
    @Override
    public void showToast(String msg) {
        super.showToast(msg);
        // Falls back only while no detail is loaded and no fallback was tried, which stops a loop
        // through loadOfflineDetail's own toasts.
        if (!detailLoaded && !offlineTried) {
            hideOtherLoading();
            loadOfflineDetail();
        }
    }

    @Override
    public void showLoading() {
        // later requests (listen callback, SMS code) run in the background of the playback
        if (!detailLoaded) {
            super.showLoading();
        }
    }

    private void onDetail(CourseDetail detail, boolean fromServer) {
        courseDetail = detail;
        // Only a positive interval from the detail replaces the stored one.
        if (detail.getTimeLenDealInterval() > 0) {
            BaseSp.getInstance().setTimeLenDealInterval(detail.getTimeLenDealInterval());
        }
        String userId = BaseSp.getInstance().getUserId();
        String accountId = course.getAccountId();
        // Cleared so that a second detail replaces the list instead of adding to it.
        arrayListCourseVedio.clear();
        for (CourseWare cw : detail.getVideoDtos()) {
            if (cw == null) {
                continue;
            }
            // Blank fields are filled from the course and year so that the database lookup in
            // mergeLocalProgress and the stored rows use the same keys.
            if (TextUtils.isEmpty(cw.getCourseId())) {
                cw.setCourseId(course.getCwCode());
            }
            if (TextUtils.isEmpty(cw.getYears())) {
                cw.setYears(yearInfo.getYearName());
            }
            // Blank times become "0", which parseLong reads as 0.
            if (TextUtils.isEmpty(cw.getEffectiveStudyTime())) {
                cw.setEffectiveStudyTime("0");
            }
            if (TextUtils.isEmpty(cw.getVideoLen())) {
                cw.setVideoLen("0");
            }
            // User and account always come from the current visit, whatever the detail held.
            cw.setUserId(userId);
            cw.setAccountId(accountId);
            // the course a download belongs to (the offline list shows its name, cover, teacher, credit)
            cw.setCourseBean(JSON.toJSONString(course));
            // Merged before the video joins the list, so the catalogue shows the merged progress.
            mergeLocalProgress(cw);
            arrayListCourseVedio.add(cw);
        }
        // Only a server detail is stored; a detail from storage or downloads is not written back.
        if (fromServer) {
            storeDetail(detail);
            storePlayParams(detail.getVideoDtos());
        }
        // Set before setPlayingCW, so onPlayingChanged already passes the handout to the adapter.
        detailLoaded = true;
        hideOtherLoading();

        // The start video is chosen in order: the courseWareId extra, then the course's last
        // played video, then the first video; an extra id not in the list falls through to the
        // next choice.
        CourseWare first = findVideo(courseWareId);
        if (first == null) {
            first = findVideo(detail.getCwLastPlayVideo());
        }
        if (first == null && !arrayListCourseVedio.isEmpty()) {
            first = arrayListCourseVedio.get(0);
        }
        setPlayingCW(first);
        fillPages();
        // Plays at once only if the player's view already exists; otherwise fragmentCallbacks
        // starts it later.
        startFirstVideo();
    }

    /**
     * Keeps a local row per video (the player writes the progress into it) and shows the larger
     * of the local and the server progress.
     */
    private void mergeLocalProgress(CourseWare cw) {
        // A local row matches on user, course, video, year and account together.
        CourseWare local = courseWareDB.find(cw.getUserId(), cw.getCourseId(), cw.getVideoID(), cw.getYears(), cw.getAccountId());
        if (local == null) {
            // The JSON round trip inserts a separate object, and a dbId of 0 marks it as a new
            // row.
            CourseWare copy = JSON.parseObject(JSON.toJSONString(cw), CourseWare.class);
            copy.setDbId(0);
            courseWareDB.insert(copy);
            return;
        }
        long localEffective = parseLong(local.getEffectiveStudyTime());
        long serverEffective = parseLong(cw.getEffectiveStudyTime());
        // The larger effective study time wins on both sides: local "120" and server "90" show
        // 120, while server "150" is written into the local row.
        if (localEffective > serverEffective) {
            cw.setEffectiveStudyTime(local.getEffectiveStudyTime());
        } else if (serverEffective > localEffective) {
            local.setEffectiveStudyTime(cw.getEffectiveStudyTime());
        }
        // Equal times take the else branch, which copies the server value into the local row.
        if (parseLong(local.getVideoLastPlayTime()) > parseLong(cw.getVideoLastPlayTime())) {
            cw.setVideoLastPlayTime(local.getVideoLastPlayTime());
        } else {
            local.setVideoLastPlayTime(cw.getVideoLastPlayTime());
        }
        // The video's address, name, length and handout always come from the server.
        local.setVideoUrl(cw.getVideoUrl());
        local.setVideoName(cw.getVideoName());
        local.setVideoLen(cw.getVideoLen());
        local.setJyUrl(cw.getJyUrl());
        courseWareDB.update(local);
    }

    /**
     * Keeps the HLS key params of each video: a video downloaded from the catalogue plays from
     * its local copy with them (PlayerFragment decrypts the key), also when offline.
     */
    private void storePlayParams(List<CourseWare> videos) {
        PlayParamsDB playParamsDB = new PlayParamsDB(this);
        for (CourseWare cw : videos) {
            CourseWare.PlayParams params = cw == null ? null : cw.getPlayParams();
            // Videos without a key are skipped, so only videos with key params can be played from
            // a download.
            if (params == null || TextUtils.isEmpty(params.getKey())) {
                continue;
            }
            PlayParamsBean bean = new PlayParamsBean();
            bean.setUserId(BaseSp.getInstance().getUserId());
            bean.setCourseId(cw.getCourseId());
            bean.setVideoId(cw.getVideoID());
            bean.setApp(params.getApp());
            bean.setVid(params.getVid());
            bean.setType(params.getType());
            bean.setKey(params.getKey());
            playParamsDB.save(bean);
        }
    }

    private void storeDetail(CourseDetail detail) {
        detail.setUserId(BaseSp.getInstance().getUserId());
        if (TextUtils.isEmpty(detail.getCwCode())) {
            detail.setCwCode(course.getCwCode());
        }
        // The stored list is the merged one, so an offline visit sees the filled fields and the
        // larger progress.
        detail.setVideoDtos(new ArrayList<>(arrayListCourseVedio));
        CourseDetail old = courseDetailDb.find(detail.getUserId(), detail.getCwCode());
        if (old != null) {
            detail.setDbId(old.getDbId());
            // A server answer without a last played video keeps the one stored before.
            if (TextUtils.isEmpty(detail.getCwLastPlayVideo())) {
                detail.setCwLastPlayVideo(old.getCwLastPlayVideo());
            }
            courseDetailDb.update(detail);
        } else {
            detail.setDbId(0);
            courseDetailDb.insert(detail);
        }
    }

    private CourseWare findVideo(String videoId) {
        // An empty id matches nothing; otherwise the first video with that id is returned.
        if (TextUtils.isEmpty(videoId)) {
            return null;
        }
        for (CourseWare cw : arrayListCourseVedio) {
            if (videoId.equals(cw.getVideoID())) {
                return cw;
            }
        }
        return null;
    }

    /**
     * Gives the pages their data (a page whose view does not exist yet drops it and gets it
     * from fillPage when its view is made).
     */
    private void fillPages() {
        // Pages only get data once the detail is loaded and a video is chosen.
        if (!detailLoaded || playingCW == null) {
            return;
        }
        contentAdapter.setCourseInfoUrl(courseDetail.getCwDesc());
        contentAdapter.setCourseListData(arrayListCourseVedio, course.getCwCode(), yearInfo.getYearName());
        contentAdapter.setCourseHandOutUrl(playingCW.getJyUrl(), canChangeProgressFromHandout());
    }

    private void fillPage(Fragment page) {
        // Runs from a posted message, so it also checks that the activity is not finishing.
        if (!detailLoaded || playingCW == null || isFinishing()) {
            return;
        }
        if (page instanceof CourseInfoFragment) {
            contentAdapter.setCourseInfoUrl(courseDetail.getCwDesc());
        } else if (page instanceof CourseListFragment) {
            contentAdapter.setCourseListData(arrayListCourseVedio, course.getCwCode(), yearInfo.getYearName());
        } else if (page instanceof CourseHandOutFragment) {
            contentAdapter.setCourseHandOutUrl(playingCW.getJyUrl(), canChangeProgressFromHandout());
        }
    }

    private boolean canChangeProgressFromHandout() {
        // The same flag allows both seeking from the handout and dragging the timeline forward.
        return Constants.DRAG_ABLE.equals(yearInfo.getTimeLineDragFlag());
    }

    /**
     * Starts the first video once both the detail and the player are there.
     */
    private void startFirstVideo() {
        // Returns until both the detail and the player are there, and acts only the first time
        // they are.
        if (firstStarted || !detailLoaded || !playerReady || playingCW == null) {
            return;
        }
        firstStarted = true;
        loadSubtitle(playingCW);
        PlayerView view = playerView();
        if (view != null) {
            view.getController().setDragForwardAllowed(canChangeProgressFromHandout());
        }
        // The SMS check runs first only when the year uses it and the isNeedPhonePop extra is "1".
        if (Constants.POP_PHONE_CODE.equals(yearInfo.getPopUpType()) && "1".equals(isNeedPhonePop)) {
            // the SMS check comes first; playback starts when it is passed
            showPhoneCodePop();
            return;
        }
        if (continueTag == 1) {
            // came for the download buttons: the catalogue is shown and nothing plays yet
            refreshPlayStatus();
            return;
        }
        // Starting the first video plays from its resume position through PlayerFragment.
        playVedio(playingCW);
    }

    private void verifyStudyEndTime() {
        // Checked only online and with an account id; the presenter reports to the PlayerFragment,
        // attached as its view.
        if (!NetworkUtil.isNetworkAvailable(this) || TextUtils.isEmpty(course.getAccountId())) {
            return;
        }
        verifyPresenter = new PlayerFragmentPresenter(OkHttpUtils.getRetrofit().create(PlayerFragmentApiService.class));
        verifyPresenter.attachView(playerFragment);
        verifyPresenter.syncListenAbility(course.getAccountId());
    }

    // ------------------------------------------------------------------ playing

    public CourseWare getPlayingCW() {
        return playingCW;
    }

    public void setPlayingCW(CourseWare cw) {
        // Changed only when the new video is not null and has another id; the field is assigned in
        // every case, so null clears it without side effects.
        boolean changed = cw != null && (playingCW == null || !TextUtils.equals(playingCW.getVideoID(), cw.getVideoID()));
        playingCW = cw;
        if (changed) {
            onPlayingChanged(cw);
        }
    }

    private void onPlayingChanged(CourseWare cw) {
        // Forces the handout to follow the new video on its first tick.
        lastHandoutBucket = Long.MIN_VALUE;
        if (Constants.POP_SIMPLE.equals(yearInfo.getPopUpType())) {
            // Under POP_SIMPLE every switch to a new video asks one addition question.
            chapterPopPending = true;
        }
        // Before the detail arrives the handout is set by fillPages instead.
        if (detailLoaded) {
            contentAdapter.setCourseHandOutUrl(cw.getJyUrl(), canChangeProgressFromHandout());
        }
        loadSubtitle(cw);
    }

    private PlayerView playerView() {
        // Null while the fragment or its view does not exist; every caller checks for that.
        return playerFragment == null ? null : playerFragment.mVideoView;
    }

    public boolean isPlaying() {
        PlayerView view = playerView();
        return view != null && view.isPlaying();
    }

    public boolean isPortrait() {
        // Anything not landscape counts as portrait, including an undefined orientation.
        return getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public void pauseVideo() {
        PlayerView view = playerView();
        if (view != null) {
            view.pause();
        }
        // The catalogue is redrawn even when there is no player view to pause.
        refreshPlayStatus();
    }

    public void startVideo() {
        // After a forbiddenPlay broadcast every start is refused.
        if (forbidden) {
            showToast("当前无法继续学习");
            return;
        }
        // A showing popup keeps playback paused; onPopClosed clears the flag before it resumes.
        if (isshowingpop) {
            return;
        }
        PlayerView view = playerView();
        if (view != null) {
            view.start();
        }
        refreshPlayStatus();
    }

    /**
     * Plays a courseware (from the list or the handout): online or the downloaded copy, from its
     * resume position.
     */
    public void playVedio(CourseWare courseWare) {
        // Calls before the player's view exists are dropped; startFirstVideo plays the chosen
        // video later.
        if (courseWare == null || !playerReady) {
            return;
        }
        if (forbidden) {
            showToast("当前无法继续学习");
            return;
        }
        // Assumes the start will work; the player clears it if it cannot start.
        playerIsNormal = true;
        playerFragment.playVedio(courseWare);
        refreshPlayStatus();
    }

    /**
     * Plays a courseware chosen in the "watch offline?" dialog of the list.
     */
    public void startPlayVideo(CourseWare courseWare) {
        playVedio(courseWare);
    }

    /**
     * Plays a courseware while casting. No receiver can be connected here (none is found), so
     * casting is switched off and the video plays on the phone.
     */
    public void tpPlayVideo(CourseWare courseWare) {
        // Without a connected receiver the casting flags are cleared before playing on the phone.
        if (LelinkSourceSDK.getInstance().getConnectInfos().isEmpty()) {
            tpIsPlaying = false;
            BaseSp.getInstance().setProjectionScreen(false);
        }
        playVedio(courseWare);
    }

    public void setIsPlayFromLocal(boolean isPlayFromLocal) {
        this.isPlayFromLocal = isPlayFromLocal;
    }

    /**
     * Redraws the catalogue with the playing row and its play/pause state.
     */
    public void refreshPlayStatus() {
        if (contentAdapter == null || playingCW == null) {
            return;
        }
        // The last matching row wins; -1 when the playing video is not in the list.
        int position = -1;
        for (int i = 0; i < arrayListCourseVedio.size(); i++) {
            if (TextUtils.equals(arrayListCourseVedio.get(i).getVideoID(), playingCW.getVideoID())) {
                position = i;
            }
        }
        contentAdapter.notifyPlayStatus(position);
    }

    /**
     * The study time of a video changed: its catalogue row shows the stored value.
     */
    public void refreshPlayTime(String videoId) {
        if (contentAdapter != null) {
            contentAdapter.refreshPlayTime(videoId);
        }
    }

    public void notifyPlayStatus() {
        refreshPlayStatus();
    }

    /**
     * The cast receiver was lost (type 1: the online report failed while casting).
     */
    public void showDisconnectDialog(int type) {
        // Casting is switched off and playback paused before the dialog shows.
        tpIsPlaying = false;
        BaseSp.getInstance().setProjectionScreen(false);
        pauseVideo();
        CenterDialog dialog = new CenterDialog();
        TVDisconnectDialog content = TVDisconnectDialog.getInstance();
        dialog.setFragment(content);
        dialog.show(getSupportFragmentManager(), CenterDialog.TAG);
        LogUtils.d("投屏断开 type=" + type);
    }

    /**
     * The handout asked for a position of the video (ms).
     */
    public void webSeekTo(int ms) {
        PlayerView view = playerView();
        if (view != null && playingCW != null) {
            // Seeks first, then starts; the start is refused while a popup shows or play is
            // forbidden.
            view.getController().setPosition(ms);
            startVideo();
        }
    }

    @Override
    public void userLoginOtherPlace(String msg) {
        // Paused before the base class handles the other login.
        pauseVideo();
        super.userLoginOtherPlace(msg);
    }

    // ------------------------------------------------------------------ ticks and popups

    @Override
    public void onSync(SyncBean syncBean) {
        // Ticks are relayed only while the fragment has a courseware.
        if (playerFragment != null && playerFragment.cw != null) {
            playerFragment.judgeTypeToSync(syncBean);
        }
    }

    @Override
    public void onProgress(long positionMs, long durationMs, boolean playing) {
        // Subtitles follow the position on every tick, even while paused.
        SubtitleView subtitleView = subtitleView();
        if (subtitleView != null) {
            subtitleView.notifyRefreshUI(positionMs);
        }
        long now = android.os.SystemClock.elapsedRealtime();
        // Gaps are capped at 2 s: ticks 500 ms apart add 500, a 30 s gap adds only 2000, and the
        // first tick adds 0. The time is saved before the early return, so paused time is never
        // credited later.
        long elapsed = lastProgressRealtime == 0 ? 0 : Math.min(now - lastProgressRealtime, 2000);
        lastProgressRealtime = now;
        if (!playing || isshowingpop || forbidden) {
            return;
        }
        // Both counters grow only while playing without a popup and without a forbidden state.
        popStudyMs += elapsed;
        callbackStudyMs += elapsed;
        // the handout follows the video every 5 s of position
        long second = positionMs / 1000;
        // Example: 12 345 ms gives second 12 and slice 2; the handout is moved again when the
        // position reaches 15 s.
        if (second / 5 != lastHandoutBucket) {
            lastHandoutBucket = second / 5;
            contentAdapter.setCourseHandOutFragmentWebviewProgress(second);
        }
        checkListenCallback(positionMs);
        checkAntiCheat(positionMs);
    }

    private void checkAntiCheat(long positionMs) {
        String type = yearInfo.getPopUpType();
        // No popup type, or NO_QUESTION, means no anti-cheat popups.
        if (TextUtils.isEmpty(type) || Constants.NO_QUESTION.equals(type)) {
            return;
        }
        // A knowledge point type whose video has no questions falls through to the timed addition
        // question below.
        if (Constants.POP_KNOWLEDGE_POINT.equals(type) && playingCW != null && playingCW.getQuestionList() != null
                && !playingCW.getQuestionList().isEmpty()) {
            // the courseware's own questions, each when playback passes its knowledge point
            CourseVedioQuestion due = dueQuestion(positionMs);
            // Saved on every tick after the check, so a question is due once playback crosses its
            // time, also by a forward jump.
            lastQuestionPosition = positionMs;
            if (due != null) {
                showQuestionPop(due);
            }
            return;
        }
        // Under POP_SIMPLE only a video change asks a question; playing time does not.
        if (Constants.POP_SIMPLE.equals(type)) {
            if (chapterPopPending) {
                chapterPopPending = false;
                showPop(AntiCheatDialog.CALCULATE);
            }
            return;
        }
        // Example: popUpTime "5" asks after 300 000 ms of playing time.
        if (popStudyMs < popIntervalMs()) {
            return;
        }
        switch (type) {
            case Constants.POP_REGULAR_TIME:
                showPop(AntiCheatDialog.HINT);
                break;
            case Constants.POP_PHONE_CODE:
                // repeated every popUpTime minutes for the users the course rule asks it of
                if ("1".equals(isNeedPhonePop) && !TextUtils.isEmpty(yearInfo.getPopUpTime())) {
                    showPhoneCodePop();
                } else {
                    popStudyMs = 0;
                }
                break;
            default:
                // "1" knowledge point and "3" calculation: an addition question
                showPop(AntiCheatDialog.CALCULATE);
                break;
        }
    }

    /**
     * The first question not yet asked in this visit whose time (popUpTime, seconds of the video)
     * playback has just passed.
     */
    private CourseVedioQuestion dueQuestion(long positionMs) {
        // The first tick of a new video only records its position, so nothing is due on it.
        if (!TextUtils.equals(questionVideoId, playingCW.getVideoID())) {
            questionVideoId = playingCW.getVideoID();
            lastQuestionPosition = positionMs;
            return null;
        }
        List<CourseVedioQuestion> questions = playingCW.getQuestionList();
        for (int i = 0; i < questions.size(); i++) {
            // popUpTime counts seconds of the video: "90" is due when the previous tick was below
            // 90 000 ms and this one is at or past it.
            long at = parseLong(questions.get(i).getPopUpTime()) * 1000;
            String key = questionVideoId + "#" + i;
            if (!askedQuestions.contains(key) && lastQuestionPosition < at && positionMs >= at) {
                askedQuestions.add(key);
                return questions.get(i);
            }
        }
        return null;
    }

    private void showQuestionPop(CourseVedioQuestion question) {
        // Nothing is shown on top of an open popup or while the activity finishes.
        if (antiCheatDialog.isShowing() || isFinishing()) {
            return;
        }
        pauseVideo();
        isshowingpop = true;
        if (question.getQuestionOptionDtos() != null) {
            for (CourseVedioQuestion.VedioQuestionSelection option : question.getQuestionOptionDtos()) {
                // The question object is shown as is, so its options are unchecked first.
                option.setIsChecked(0);
            }
        }
        antiCheatDialog.showQuestionDialog(question);
    }

    private long popIntervalMs() {
        long minutes = parseLong(yearInfo.getPopUpTime());
        // Example: popUpTime "" or "0" gives 10 minutes, 600 000 ms; "3" gives 180 000 ms.
        return (minutes > 0 ? minutes : DEFAULT_POP_MINUTES) * 60_000L;
    }

    private void showPop(int kind) {
        if (antiCheatDialog.isShowing() || isFinishing()) {
            return;
        }
        pauseVideo();
        isshowingpop = true;
        // The interval is counted again from this popup.
        popStudyMs = 0;
        if (kind == AntiCheatDialog.HINT) {
            antiCheatDialog.showHintDialog();
        } else {
            antiCheatDialog.showCalculateDialog();
        }
    }

    private void showPhoneCodePop() {
        if (antiCheatDialog.isShowing() || isFinishing()) {
            return;
        }
        pauseVideo();
        isshowingpop = true;
        popStudyMs = 0;
        // Counted before the dialog shows, so the count already includes this popup.
        phoneFrequency++;
        antiCheatDialog.showPhoneCodeDialog();
    }

    /**
     * A question was answered (or the hint confirmed): playback goes on.
     */
    private void onPopClosed() {
        // Cleared before resuming, because startVideo refuses while it is set.
        isshowingpop = false;
        popStudyMs = 0;
        resumeAfterPop();
    }

    private void resumeAfterPop() {
        PlayerView view = playerView();
        // An existing player simply continues; without one the playing video is started, except on
        // a visit for the download buttons.
        if (view != null && view.getPlayer() != null) {
            startVideo();
        } else if (playingCW != null && continueTag != 1) {
            playVedio(playingCW);
        }
    }

    private void checkListenCallback(long positionMs) {
        BaseSp sp = BaseSp.getInstance();
        // The listen callback runs only when the stored flag is "1" and a video is playing.
        if (!"1".equals(sp.getCallbackflag()) || playingCW == null) {
            return;
        }
        long period = parseLong(sp.getCallbacktime());
        // Example: callbacktime "300" reports after 300 000 ms of playing time; a period of 0 or
        // less never reports.
        if (period <= 0 || callbackStudyMs < period * 1000) {
            return;
        }
        callbackStudyMs = 0;
        // Reports the position in whole seconds.
        mPresenter.callBackListener(yearInfo.getYearName(), course.getCwCode(), sp.getUserCode(), playingCW.getVideoID(),
                "" + positionMs / 1000, sp.getCallbackflag(), sp.getCallbacktime(), sp.getCallbackurl(), course.getAccountId());
    }

    @Override
    public void getCallBackListenerSuccess() {
        LogUtils.d("听课回调已上报");
    }

    @Override
    public void getCodeSuccess(BaseBean<SyncListenAbility> bean) {
        // Result code 9 means the user was logged in elsewhere; the visit ends through
        // userLoginOtherPlace.
        if (bean.getResult() != null && bean.getResult().getCode() == 9) {
            userLoginOtherPlace(bean.getResult().getMsg());
            return;
        }
        SyncListenAbility body = bean.getBody();
        // Body code "1" means the code was sent; any other code is shown on the dialog, and a
        // missing body falls to the toast.
        if (body != null && !"1".equals(body.getCode())) {
            antiCheatDialog.codeErrorChangeUI(body.getCode(), body.getMsg());
        } else {
            showToast("验证码已发送");
        }
    }

    @Override
    public void submitCodeSuccess(BaseBean<SyncListenAbility> bean) {
        if (bean.getResult() != null && bean.getResult().getCode() == 9) {
            userLoginOtherPlace(bean.getResult().getMsg());
            return;
        }
        SyncListenAbility body = bean.getBody();
        // A passed check clears the timer and the popup flag, then resumes like a closed popup.
        if (body != null && "1".equals(body.getCode())) {
            antiCheatDialog.clearTimer();
            isshowingpop = false;
            popStudyMs = 0;
            resumeAfterPop();
        } else {
            // Without a body the dialog shows code "0" and the message of the result.
            antiCheatDialog.codeErrorChangeUI(body == null ? "0" : body.getCode(),
                    body == null ? bean.getResult().getMsg() : body.getMsg());
        }
    }

    // ------------------------------------------------------------------ subtitles

    private SubtitleView subtitleView() {
        if (subtitleView == null) {
            // Looked up lazily and kept; stays null if the layout has no such view.
            subtitleView = findViewById(R.id.media_subtitle);
        }
        return subtitleView;
    }

    private void loadSubtitle(CourseWare cw) {
        SubtitleView subtitleView = subtitleView();
        if (subtitleView == null || cw == null) {
            return;
        }
        // The directory is subtitle/<courseId>_<videoId> under the app's external files, e.g.
        // course "c1" and video "v2" give subtitle/c1_v2.
        File base = getExternalFilesDir("subtitle");
        File dir = base == null ? null : new File(base, cw.getCourseId() + "_" + cw.getVideoID());
        String track = dir == null ? null : SubtitleLoader.resolve(dir.getAbsolutePath(), null);
        // shown only when the student switched subtitles on (settings → 播放设置)
        if (track != null && BaseSp.getInstance().enablePlayerSubtitle()) {
            subtitleView.setSubtitlePath(dir.getAbsolutePath(), track);
        } else {
            subtitleView.destroy();
        }
    }

    // ------------------------------------------------------------------ casting

    private void showCastPrompt() {
        CenterDialog dialog = new CenterDialog();
        TVWarmPromptDialog content = TVWarmPromptDialog.getInstance();
        content.setOnclickIKonwListener(v -> openTvList());
        dialog.setFragment(content);
        dialog.show(getSupportFragmentManager(), CenterDialog.TAG);
    }

    private void openTvList() {
        Intent intent = new Intent(this, TVlistActivity.class);
        // Empty extras are sent when no receiver was chosen yet.
        intent.putExtra("tvip", castDevice == null ? "" : castDevice.getIp());
        intent.putExtra("tvName", castDevice == null ? "" : castDevice.getName());
        startActivityForResult(intent, REQUEST_TV_LIST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result with data changes the chosen receiver.
        if (requestCode == REQUEST_TV_LIST && resultCode == RESULT_OK && data != null) {
            LelinkServiceInfo info = data.getParcelableExtra("bean");
            if (info != null) {
                castDevice = info;
                showToast("已选择投屏设备：" + (TextUtils.isEmpty(info.getName()) ? info.getIp() : info.getName()));
            }
        }
    }

    // ------------------------------------------------------------------ screen

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the bar, tabs, divider and pages, so only the player remains.
        int visibility = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE;
        barView.setVisibility(visibility);
        tabLayout.setVisibility(visibility);
        lineView.setVisibility(visibility);
        viewPager.setVisibility(visibility);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PlayerView view = playerView();
        // The player view handles keys first; only keys it leaves go to the activity.
        if (view != null && view.setOnKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // In landscape back goes to the player, which handles leaving full screen.
        if (!isPortrait() && playerFragment != null) {
            playerFragment.onBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver and fragment callbacks are removed, an open popup is closed and the
        // presenter detached before the base class ends.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(forbiddenReceiver);
        getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(fragmentCallbacks);
        if (antiCheatDialog != null && antiCheatDialog.isShowing()) {
            antiCheatDialog.closeAntiCheat();
        }
        if (verifyPresenter != null) {
            verifyPresenter.detachView();
        }
        super.onDestroy();
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * Reads whole or decimal text and falls back to 0: "12" gives 12, " 12.9 " gives 12, and null,
     * "" or "abc" give 0.
     */
    private static long parseLong(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(text.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }
}
