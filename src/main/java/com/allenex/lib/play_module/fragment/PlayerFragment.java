/*
 * Plays one courseware video at a time in an ExoPlayer view and records how long the user watched
 * it. playVedio picks a resume position and either a downloaded HLS playlist or the remote URL,
 * and play and setVideoURI then build the player. Position events reach judgeTypeToSync, which
 * feeds insertStudyLog to grow a per-video CwStudyLog row and, on a timer, calls doSync. doSync
 * either uploads all local logs as one JSON batch (getListenStr, doSyncBegin) or reports a
 * streamed video's position (onLineSync). The presenter callbacks then adjust the stored watch
 * time and last play position, or release the player and dispose the event subscriptions when the
 * server refuses. initData reads mVideoView, so initView must have run before it.
 */
package com.allenex.lib.play_module.fragment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.allenex.app.core.util.DateUtil;
import com.allenex.app.core.util.FileUtil;
import com.allenex.app.core.util.LogUtils;
import com.allenex.app.core.util.NetworkUtil;
import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpFragment;
import com.allenex.lib.base_module.utils.BaseEventBus;
import com.allenex.lib.base_module.view.SyncOfflineFailFragment;
import com.allenex.lib.base_module.widget.CenterDialog;
import com.allenex.lib.download_module.bean.Course;
import com.allenex.lib.download_module.bean.CourseWare;
import com.allenex.lib.download_module.utils.AppContext;
import com.allenex.lib.play_module.ExoPlayerActivity;
import com.allenex.lib.play_module.R;
import com.allenex.lib.play_module.bean.ListenStr;
import com.allenex.lib.play_module.bean.OfflineSyncFailBean;
import com.allenex.lib.play_module.bean.SyncBean;
import com.allenex.lib.play_module.bean.SyncListenAbility;
import com.allenex.lib.play_module.bean.VideoStr;
import com.allenex.lib.play_module.bean.YearInfo;
import com.allenex.lib.play_module.bean.YearStr;
import com.allenex.lib.play_module.customEoxPlayer.PlayerControlView;
import com.allenex.lib.play_module.customEoxPlayer.PlayerView;
import com.allenex.lib.play_module.db.Common;
import com.allenex.lib.play_module.db.CourseDetail;
import com.allenex.lib.play_module.db.CourseDetailDb;
import com.allenex.lib.play_module.db.CourseWareDB;
import com.allenex.lib.play_module.db.CwStudyLog;
import com.allenex.lib.play_module.db.CwStudyLogDB;
import com.allenex.lib.play_module.db.DownloadDB;
import com.allenex.lib.play_module.db.PlayParamsBean;
import com.allenex.lib.play_module.db.PlayParamsDB;
import com.allenex.lib.play_module.http.PlayerFragmentApiService;
import com.allenex.lib.play_module.subtitle.widget.SubtitleView;
import com.allenex.lib.play_module.utils.AESHelper;
import com.allenex.lib.play_module.utils.DialogManager;
import com.allenex.lib.play_module.utils.MyEventBus;
import com.allenex.lib.play_module.utils.NetWorkUtils;
import com.allenex.lib.play_module.utils.SignUtils;
import com.allenex.lib.play_module.utils.StringUtil;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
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
import com.hpplay.sdk.source.api.LelinkSourceSDK;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PlayerFragment extends BaseMvpFragment<PlayerFragmentPresenter, PlayerFragmentContract.PlayerFragmentView> implements PlayerFragmentContract.PlayerFragmentView {

    /**
     * Integer pushed on MyEventBus.subConnect that makes the fragment pause a playing video; any
     * other value on that bus is ignored here.
     */
    private static final int NETCHANGEPLAY=44;
    public PlayerView mVideoView;
    /**
     * Taken from mVideoView in initData; this class reads its scrubbing and position fields and
     * resets its syncTime and lastTime counters for each new player.
     */
    private PlayerControlView mediaController;
    CwStudyLogDB cwStudyLogDB;
    CourseWareDB courseWareDB;
    CourseDetailDb courseDetailDB;
    /**
     * Courseware now playing, replaced by playVedio and changed in place by insertStudyLog. Its
     * effective study time is a string of milliseconds, while video length and last play time are
     * strings of seconds.
     */
    public CourseWare cw;
    /**
     * Playlist location set by playVedio, either the local vedio.m3u8 path or the courseware's
     * remote URL; play and getKeyTxt stop with an error toast when it is empty.
     */
    private String paths;
    /**
     * Player position in ms from which the next watched span is counted. insertStudyLog credits
     * endTime minus this value and then moves it forward; setVideoURI also seeks to it.
     */
    public long startTime = 0;
    /**
     * Both come from the "course" JSON extra on the activity intent; courseId is that course's
     * cwCode, not its course id.
     */
    private String courseId,courseAccountId;
    /**
     * Study log rows are keyed by userCode, while courseware, download and play-parameter rows are
     * keyed by userId.
     */
    private String userCode;
    public String userId;
    /**
     * Set by doOnlineStudy when a streamed span is recorded and set back to "" after a downloaded
     * span is saved; onLineSync and doSync only report online progress while it is non-empty.
     */
    public String onlineVideoId;
    private ProgressBar pb;
    private TextView download;
    private TextView load;
    /**
     * Maps cwid to video name. getListenStr rebuilds it for every batch, and the code-2 failure
     * dialog reads it to name the first rejected video.
     */
    HashMap<String, String> videoNameMap = new HashMap<>();
    /**
     * The first "type2" event after start skips activity.refreshPlayTime, and every later one
     * calls it.
     */
    private boolean isFirstUpdateListenTime = false;
    private DataSource.Factory mediaDataSourceFactory;
    private String tipMsg;
    /**
     * isOnline is true when DownloadDB has no record of the video, which sends progress through
     * onLineSync instead of the local log batch. syncDownload is set by a "sync" event and lets
     * doSync send the batch even for a streamed video.
     */
    private boolean isOnline,syncDownload=false;
    private String curriculumName, mYear;
    /**
     * Decides in playVedio whether the video counts as downloaded.
     */
    private DownloadDB db;
    private ExoPlayerActivity activity;
    CwStudyLog cwLog;
    /**
     * Logs gathered by the latest getListenStr call. The upload callbacks change these same
     * objects, so the batch must be built before its reply arrives.
     */
    List<CwStudyLog> cwStudyLogList;
    /**
     * One entry per prepared source group, with true for title and tail clips and false for the
     * main video, handed to setVideoIsForAdsList; it is cleared before every prepare.
     */
    private List<List<Boolean>> lists = new ArrayList<>();
    /**
     * Holds the encrypted playlist key parameters per user, course and video, read by play.
     */
    private PlayParamsDB playParamsDB;
    private SubtitleView media_subtitle;
    private SimpleExoPlayer player;
    /**
     * subscribe3 to subscribe5 are created in initData and disposed in onDestroy and on each path
     * that ends playback after a server refusal.
     */
    private Disposable subscribe2,subscribe3,subscribe4,subscribe5;
    private boolean seekto;
    private boolean isStart =false;
    private long reStartTime;
    /**
     * Server-set sync interval in seconds, captured in onLineSync so onlineSyncSuccess can credit
     * exactly interval times 1000 ms.
     */
    private int timeLenDealInterval;
    /**
     * tp中当前屏幕中播放视频的进度
     * **/
    private String tpPosition;
    /**
     * Time string built in insertStudyLog when a new log row is created, back-dated by the first
     * span.
     */
    public String createdTime;
    /**
     * Time of the last batch attempt, so doSyncBegin posts at most once every 30 s.
     */
    private long lastPostTime;
    /**
     * Static, so the "type3" throttle is shared by every PlayerFragment instance in the process.
     */
    private static long lastTime;

    /**
     * The courseware that was current when onLineSync sent its request; onlineSyncSuccess updates
     * this object, so a reply still lands on the right video after cw changes.
     */
    private CourseWare syncCourseWare;

    /**
     * Creates the fragment with the given arguments bundle attached.
     */
    public static PlayerFragment getInstance(Bundle bundle) {
        PlayerFragment playerFragment = new PlayerFragment();
        playerFragment.setArguments(bundle);
        return playerFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.exo_fragment_play;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void initView() {
        // isPlay stays 1 until onDestroy sets it back to 0.
        AppContext.getInstance().isPlay = 1;//1表示在视频播放界面
        mVideoView = mView.findViewById(R.id.exo_play);
        pb = mView.findViewById(R.id.exo_probar);
        download = mView.findViewById(R.id.exo_download_rate);
        load = mView.findViewById(R.id.exo_load_rate);
        media_subtitle = mView.findViewById(R.id.media_subtitle);
        mVideoView.setBackgroundColor(Color.parseColor("#394946"));

        // Database helpers and ids must exist before any playback or logging; initData runs this
        // again and replaces the helpers with new instances.
        initStartTime();
        /**
         * 获取到进入时间
         */
        BaseSp.getInstance().setLastLearnTime(System.currentTimeMillis());
    }

    /**
     * Creates the study log, courseware and course detail database helpers, then loads the ids
     * that every later query uses.
     */
    private void initStartTime() {
        cwStudyLogDB = new CwStudyLogDB(getActivity());
        courseWareDB = new CourseWareDB(getActivity());
        courseDetailDB = new CourseDetailDb(getActivity());
        getParam();
    }

    private void getParam() {
        // The current year JSON from BaseSp must parse; mYear becomes part of every study log
        // lookup.
        YearInfo yearInfo = JSON.parseObject(BaseSp.getInstance().getCurYear(), YearInfo.class);
        mYear = yearInfo.getYearName();
        courseId = JSON.parseObject(getActivity().getIntent().getStringExtra("course"), Course.class).getCwCode();
        courseAccountId = JSON.parseObject(getActivity().getIntent().getStringExtra("course"), Course.class).getAccountId();
        userCode = BaseSp.getInstance().getUserCode();
        userId=BaseSp.getInstance().getUserId();
    }


    @Override
    public void initData() {
        mediaController = mVideoView.getController();
        db = new DownloadDB(getActivity());
        playParamsDB = new PlayParamsDB(getActivity());
        activity = (ExoPlayerActivity) getActivity();
        // Second call after initView, so the database helpers and ids are reloaded before any
        // playback starts.
        initStartTime();
        initVideo();
        // A list whose first element is "switch" carries the next courseware as JSON in its second
        // element; it is played at once and the activity refreshes its play status.
        subscribe3 = MyEventBus.subswitch.ofType(List.class).subscribe(new Consumer<List>() {
            @Override
            public void accept(List list) throws Exception {
                if(list.get(0).equals("switch")){
                    CourseWare courseWare= JSON.parseObject((String)list.get(1),CourseWare.class);
                    playVedio(courseWare);
                    activity.refreshPlayStatus();
                }
            }
        });

        subscribe4 = MyEventBus.subConnect.ofType(Integer.class).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                if(integer==NETCHANGEPLAY){//收到网络变化通知时暂停播放
                    if (mVideoView.isPlaying()) {
                        mVideoView.pause();
                    }
                }
            }
        });

        // A "sync" string forces a batch upload even when the current video is streamed.
        subscribe5 = MyEventBus.sub.ofType(String.class).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if(s.equals("sync")) {
                    syncDownload=true;
                    doSync();
                }
            }
        });

    }

    /**
     * Dispatches position events by type name. "type1" only resets the baseline. "type2" logs the
     * span since the baseline and then moves the baseline, and it applies only while the activity
     * has a playing courseware. "type3" runs doSync on a throttle.
     */
    public void judgeTypeToSync(SyncBean syncBean) {
        if(syncBean.getTypeName().equals("type1")){
            startTime=syncBean.getTime();
        }else if(syncBean.getTypeName().equals("type2") && activity.getPlayingCW()!=null){
            Log.e("TAG", "fragment" + syncBean.getTime() +"---"+isFirstUpdateListenTime);
            // While the user drags the seek bar nothing is logged, but the baseline still moves
            // below, so the jump is never counted as watched time.
            if (!mediaController.scrubbing) {
                insertStudyLog(syncBean.getTime());
                if (!isFirstUpdateListenTime) {
                    isFirstUpdateListenTime = true;
                } else if (cw != null && activity.getPlayingCW()!=null) {
                    activity.refreshPlayTime(cw.getVideoID());
                }
            }
            startTime=syncBean.getTime();
        }else if(syncBean.getTypeName().equals("type3")){
            //记录下操作的时间
            long curTime =System.currentTimeMillis();
            // With an interval of 60 s the threshold is (60 - 10) * 1000 = 50000 ms, so doSync
            // runs at most once every 50 s across all instances.
            if((curTime-lastTime)>=(BaseSp.getInstance().gettimeLenDealInterval()-10)*1000){
                doSync();
                lastTime=curTime;
            }

        }
    }

    @Override
    public void onPause() {
        isStart = true;
        reStartTime = mVideoView.getCurrentPosition();//退出APP时记住最后播放时间
        super.onPause();

        mVideoView.pause();
        if (mVideoView == null) {
            return;
        }
        // A downloaded video that has played past 0 flushes its logs; doSync still checks for a
        // network first.
        if (mVideoView.getCurrentPosition() > 0 && !isOnline) {
            doSync();
        }

        BaseSp.getInstance().setLastLearnTime(System.currentTimeMillis());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the video paused when the activity is showing a popup on return.
        if(activity.isshowingpop){
            mVideoView.pause();
        }
    }

    /**
     * Repaints the view background and refreshes the last learn time.
     */
    private void initVideo() {
        mVideoView.setBackgroundColor(Color.parseColor("#394946"));
        Rect outRect = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);

        BaseSp.getInstance().setLastLearnTime(System.currentTimeMillis());
    }
    /**
     * Hides the controller and forces portrait orientation when the user backs out of the player.
     */
    public void onBack(){
        if(mediaController!=null){
            mediaController.setGone();
        }
        if(getActivity()!=null){
             getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes the last learn time whenever the fragment becomes visible.
        BaseSp.getInstance().setLastLearnTime(System.currentTimeMillis());
    }

    /**
     * Switches to a new courseware. If a downloaded video was already playing, it is stopped and
     * its logs are flushed first. The resume position takes the larger of the server's last play
     * time and the local record, both in seconds. For example, a server value of 120 and a local
     * value of 150 give startTime 150000 ms. The source is then chosen from the download state,
     * network type and user settings.
     */
    public void playVedio(CourseWare courseWare){
        seekto = false;
        startTime = 0;

        // Looks up the local copy before cw is replaced, so it describes the incoming video.
        CourseWare courseW = courseWareDB.find(BaseSp.getInstance().getUserId(), courseWare.getCourseId(), courseWare.getVideoID(), courseWare.getYears(), courseAccountId);
        if (cw != null && !isOnline) {
            mVideoView.stopPlayback();
            doSync();
        }
        cw = courseWare;
        activity.setPlayingCW(cw);
        if (!TextUtils.isEmpty(cw.getVideoLastPlayTime())) {
            // Seconds to ms: a last play time of "95" gives 95000.
            startTime = Integer.valueOf(cw.getVideoLastPlayTime()) * 1000;//可从上次播放完毕时的位置继续播放
            /**
             * 再判断本地记录的时长是否大于当前时间
             */
            if (courseW != null) {
                String nativeWatchAt = courseW.getVideoLastPlayTime();
                // The local value wins when it is equal or larger, so the resume point never moves
                // backwards.
                if (!TextUtils.isEmpty(nativeWatchAt) && startTime <= Integer.valueOf(nativeWatchAt) * 1000) {
                    startTime = Integer.valueOf(nativeWatchAt) * 1000;
                }
            }
        }else {
            if (courseW !=null) {
                //从本地取上次播放的时间
                String nativeWatchAt = courseW.getVideoLastPlayTime();
                if (!TextUtils.isEmpty(nativeWatchAt)) {
                    startTime = Integer.valueOf(nativeWatchAt) * 1000;
                }
            }
        }
        if (courseW != null){
            String totalTime = courseW.getVideoLen();
            if(!TextUtils.isEmpty(totalTime)){
                long timeAll = Integer.valueOf(totalTime) * 1000;
                // Resuming within 10 s of the end restarts from 0; with a 300 s video, a resume at
                // 295000 leaves 5000 < 10000, so startTime becomes 0.
                if(timeAll - startTime < 10000){
                    startTime = 0;
                }
            }
        }
        pb.setVisibility(View.GONE);
        mVideoView.setBackgroundColor(Color.parseColor("#394946"));

        // The download key joins years and account id into one argument, matching the folder name
        // suffix.
        boolean flag = db.CheckIsDownloaded(BaseSp.getInstance().getUserId(), cw.getCourseId(), cw.getYears() + courseAccountId, cw.getVideoID());
        isOnline = !flag;
        if (!flag) {
            // One-shot request to play the local folder even though no download is recorded; flag
            // stays false, so play treats the path as not local and skips key decryption.
            if (activity.isPlayFromLocal) {
                paths = FileUtil.getDownloadPath(getActivity())
                        + BaseSp.getInstance().getUserId() + "_"
                        + courseWare.getCourseId() + "_" //courseid
                        + courseWare.getVideoID() + "_"
                        + courseWare.getYears() + courseAccountId
                        + "/video/vedio.m3u8";
                activity.isPlayFromLocal = false;
                ExoPlayerActivity baseActivity= activity;
                baseActivity.isPlayLocalNow = true;
                play(flag);
            } else {
                activity.isPlayLocalNow = false;
                paths = cw.getVideoUrl();
                boolean isPlay = BaseSp.getInstance().getIsNoCellularPlay();
                NetWorkUtils type = new NetWorkUtils(getActivity());
                // Net type 0 shows a message dialog and plays nothing. Type 2 plays only when the
                // stored setting allows it, the dialog is turned off, or the user confirms. Type 1
                // plays directly, and any other value does nothing.
                if (type.getNetType() == 0) {
                    if (getActivity() != null) {
                        DialogManager.showMsgDialog(getActivity(), getResources().getString(R.string.dialog_message_vedio), getResources().getString(R.string.dialog_title_vedio), "确定");
                        if (mediaController != null) {
                            activity.playerIsNormal = false;
                            pb.setVisibility(View.GONE);
                        }
                    }
                } else if (type.getNetType() == 2) {
                    if (!isPlay) { // 默认非wifi无法播放
                        if (Common.isShowNetDialog) {
                            DialogManager.showNormalDialog(getActivity(), getResources().getString(R.string.dialog_warnning_vedio), "提示", "取消", "确定", new DialogManager.CustomDialogCloseListener() {
                                @Override
                                public void yesClick() {
                                    // Confirming plays the video and tells the app provider not to
                                    // show the dialog again; cancelling finishes the activity.
                                    play(flag);
                                    ((BaseApplication) BaseApplication.getContext()).getAppProvider().setShowNetDialog(false);
                                }

                                @Override
                                public void noClick() {
                                    pb.setVisibility(View.GONE);
                                    activity.finish();
                                }
                            });
                        } else {//mVideoView应该为正常播放。
                            play(flag);
                        }
                    } else {// 设作非wifi也可播放，正常播放
                        play(flag);
                    }
                } else if (type.getNetType() == 1) { //mVideoView应该为正常播放。
                    play(flag);
                }
            }
        } else {
            // Downloaded video: play from the local playlist with isLocal true, which makes play
            // decrypt the key first.
            ExoPlayerActivity baseActivity= activity;
            baseActivity.isPlayLocalNow = true;
            paths = FileUtil.getDownloadPath(getActivity())
                    + BaseSp.getInstance().getUserId() + "_"
                    + courseWare.getCourseId() + "_"
                    + courseWare.getVideoID() + "_"
                    + courseWare.getYears() + courseAccountId
                    + "/video/vedio.m3u8";
            play(flag);
        }
    }

    /**
     * 播放视频
     *
     */
    private void play(boolean isLocal) {
        // Without a stored play-parameter row, the path is handed to the player as is. With a row,
        // only local playback first decrypts the key: it is Base64-decoded, then decrypted by
        // AESHelper using key bytes from SignUtils.getKey on app, vid and type and IV bytes from
        // SignUtils.getIV on vid. getKeyTxt then rewrites the playlist. Any failure shows an error
        // toast and nothing is played.
        PlayParamsBean playParamsBean = playParamsDB.getParamById(BaseSp.getInstance().getUserId(), cw.getCourseId(), cw.getVideoID());
        if (playParamsBean == null) {
            //设置播放地址以及mediaController
            if (TextUtils.isEmpty(paths)) {
                Toast.makeText(getActivity(), "视频数据错误", Toast.LENGTH_LONG).show();
                return;
            }
            setVideoURI(paths, isLocal);
            mediaController.setCourseWare(cw,isLocal);
        } else {
            if (TextUtils.isEmpty(paths)) {
                Toast.makeText(getActivity(), "视频数据错误", Toast.LENGTH_LONG).show();
                return;
            }
            if (!isLocal) {
                //设置播放地址以及mediaController
                setVideoURI(paths, isLocal);
                mediaController.setCourseWare(cw,isLocal);
            } else { //本地视频先解密key
                // Same folder layout as the downloaded path built in playVedio.
                String path = FileUtil.getDownloadPath(getActivity())
                        + BaseSp.getInstance().getUserId() + "_"  //file的Path
                        + cw.getCourseId() + "_"
                        + cw.getVideoID() + "_"
                        + cw.getYears() + courseAccountId
                        + "/video/vedio.m3u8";
                if (TextUtils.isEmpty(playParamsBean.getType())) {
                    // An empty type is treated as "1" before it is parsed as an int for key
                    // derivation.
                    playParamsBean.setType("1");//type为空时默认为1
                }
                try {
                    String key = new String(AESHelper.decrypt(Base64.decode(playParamsBean.getKey(), Base64.DEFAULT),
                            SignUtils.getKey(playParamsBean.getApp(), playParamsBean.getVid(), Integer.parseInt(playParamsBean.getType())).getBytes(),
                            SignUtils.getIV(playParamsBean.getVid()).getBytes()));
                    getKeyTxt(null, path, key, isLocal);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "视频数据错误", Toast.LENGTH_LONG).show();

                }
            }
        }
    }

    String subtitlePath;
    /**
     * Builds the subtitle folder under a fixed external storage root, named from the course id and
     * video id and ending with a separator.
     */
    private  String getSubtitleDictionary(){
        final String dirPath = "/storage/emulated/0/Android/data"+File.separator+
                getActivity().getPackageName() + File.separator + "files" + File.separator +
                "subtitle" + File.separator+ cw.getCourseId()+"_"+cw.getVideoID()+ File.separator;
        return  dirPath;
    }

    /**
     * Writes the plaintext key to keyText.txt in the video folder, then rewrites the playlist at
     * m3u8Path in place with CRLF line endings and starts playback. Any I/O or parse error is only
     * printed, so playback does not start in that case.
     */
    public void getKeyTxt(String urlHead, String m3u8Path, String keyText, boolean isLocal) {
        FileWriter fileWriter = null;
        BufferedReader reader = null;
        BufferedWriter bufferedWriter = null;
        try {
            File file = new File(getAbsPath(cw) + "keyText.txt");
            if (!file.exists()) {
                file.createNewFile();
            }
            fileWriter = new FileWriter(file);
            fileWriter.write(keyText);
            fileWriter.flush();
            fileWriter.close();

            File m3u8File = new File(m3u8Path);
            FileReader fileReader = new FileReader(m3u8File);
            reader = new BufferedReader(fileReader);

            StringBuffer sb = new StringBuffer();
            String line = "";
            boolean isNeedKey = false;
            while ((line = reader.readLine()) != null) {
                String line_copy = line;
                // Once a key line has been seen, later relative .ts lines get urlHead prefixed,
                // but only when urlHead is non-null; the call in play passes null, so segment
                // lines stay as they are.
                if(line.contains("EXT-X-KEY")){
                    isNeedKey = true;
                }
                if (line.contains("EXT-X-KEY")) {
                    String keyUrl[] = line.split(",");
                    //url链接
                    String keyUrll = keyUrl[1].split("URI=")[1].trim();
                    keyUrll = keyUrll.substring(1, keyUrll.length() - 1);
                    line_copy = keyUrl[0] + ",URI=" + "\"" + "file://" + getAbsPathOnLineKey(cw) + "\"" + (keyUrl.length > 2 ? "," + keyUrl[2] : "");
                } else if (line.contains(".ts") && !line.contains("http:") && !line.contains("https:") && isNeedKey && urlHead != null) {
                    line_copy =urlHead + line_copy;
                }

                sb.append(line_copy);
                sb.append("\r\n");
            }
            reader.close();

            file = m3u8File;
            // Opened without append, so the rewritten text replaces the old playlist.
            fileWriter = new FileWriter(file, false);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(sb.toString());
            bufferedWriter.flush();
            bufferedWriter.close();

            if (TextUtils.isEmpty(paths)) {
                Toast.makeText(getActivity(), "视频数据错误", Toast.LENGTH_LONG).show();
                return;
            }
            setVideoURI(paths, isLocal);
            mediaController.setCourseWare(cw, isLocal);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (bufferedWriter != null) {
                    bufferedWriter.close();
                }
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Local key file that the rewritten EXT-X-KEY line points to.
     */
    public String getAbsPathOnLineKey(CourseWare courseWare) {
        return getAbsPath(courseWare) + "keyText.txt";
    }

    /**
     * 存放在线网络获得的m3u8文件来解析数据
     */
    public String getAbsPathOnLineM3u8(CourseWare courseWare) {
        return getAbsPath(courseWare) + "online.m3u8";
    }

    /**
     * Download root plus the per-video folder.
     */
    public String getAbsPath(CourseWare courseWare) {
        String desPath = FileUtil.getDownloadPath(getActivity());
        return desPath + getRelativePath(courseWare);
    }

    /**
     * Folder name is userId_courseId_videoId_ followed by years and account id; the years part
     * comes from cw.
     */
    public String getRelativePath(CourseWare courseWare) {
        return userId + "_"
                + courseWare.getCourseId() + "_"
                + courseWare.getVideoID() + "_"
                + cw.getYears() + courseAccountId + "/";
    }

    // 只记录观看时间的差值。
    public synchronized void insertStudyLog(long endTime) {
        // Credits endTime minus startTime as watched time. A span over 60 s between two updates
        // shows an error dialog, which ends playback. For a downloaded video, effective study time
        // is capped at the video length: with a 300 s video, 295000 ms already counted and a 10000
        // ms span, only 5000 is credited and effective time becomes 300000. For a streamed video
        // only the id is noted for onLineSync.
        if (mVideoView == null) {
            return;
        }
        // A zero or negative span, as after seeking backwards, records nothing here.
        if (endTime - startTime > 0) {
            if (cw.getEffectiveStudyTime() == null || "".equals(cw.getEffectiveStudyTime())) {
                cw.setEffectiveStudyTime("0");
            }
            // One row per user, video, year and course; the first span creates it and later spans
            // add to it.
            cwLog = cwStudyLogDB.query(userCode, cw.getVideoID(), "" + mYear, courseId);
            if (cwLog == null) {
                cwLog = new CwStudyLog();
                cwLog.setCwid(cw.getVideoID());
                cwLog.setCwName(cw.getVideoName());
                cwLog.setCurriculumId(courseId);
                if (curriculumName != null) {
                    cwLog.setCurriculumName(curriculumName);
                }
                if (mYear != null) {
                    cwLog.setmYear(mYear);
                    cwLog.setmAccountId(courseAccountId);
                }
                cwLog.setStartTime(startTime);
                cwLog.setEndTime(endTime);
                cwLog.setStatus(1);
                cwLog.setUserId(userCode);
                // Total time comes from the player duration at the moment the row is created.
                cwLog.setTotalTime(mVideoView.getDuration());//获取totalTime
                long compareTime = endTime - startTime;
                // Back-dates the created time by the span, so the row looks created when this
                // stretch of viewing began.
                long createdTimeLong = DateUtil.getCurrentTimeInLong() - compareTime;
                createdTime = DateUtil.getTime(createdTimeLong);
                cwLog.setCreatedTime(createdTime);

                cwLog.setLastUpdateTime(DateUtil.getCurrentTimeInString());
                if (compareTime > 60000) {
                    showErrorDialog("播放发生错误，请点击确定");
                    return;
                } else if (compareTime > 0) {
                    if (!isOnline) {
                        if (Integer.valueOf(cw.getEffectiveStudyTime()) + compareTime >= Integer.valueOf(cw.getVideoLen()) * 1000) {// 过多看了，影响时间戳
                            cwLog.setWatchedAt(Integer.valueOf(cw.getVideoLen()) * 1000 - Integer.valueOf(cw.getEffectiveStudyTime()));
                            cwLog.setNativeWatcheAt(Integer.valueOf(cw.getVideoLen()) * 1000 - Integer.valueOf(cw.getEffectiveStudyTime()));
                            cw.setEffectiveStudyTime("" + Integer.valueOf(cw.getVideoLen()) * 1000);
                        } else {
                            cwLog.setWatchedAt(compareTime);
                            cwLog.setNativeWatcheAt(compareTime);
                            String effectTime = "" + (Integer.valueOf(cw.getEffectiveStudyTime()) + compareTime);
                            cw.setEffectiveStudyTime(effectTime);
                        }
                        startTime = endTime;
                        // The new row is inserted and then written again through the update path.
                        cwStudyLogDB.insert(cwLog);
                        cwStudyLogDB.updateRecordByEntity(cwLog);
                        onlineVideoId = "";
                    } else {
                        doOnlineStudy(endTime, cw.getVideoID());
                    }
                }
            } else {
                if (endTime == 0) {
                    // An endTime of 0 is replaced by the player's current position.
                    endTime = mVideoView.getCurrentPosition();
                }
                long compareTime = endTime - startTime;
                /**
                 * 利用当前系统时间来校正累积计算出来的实际观察时间。
                 * */
                String nowTimeString = DateUtil.getCurrentTimeInString();
                long nowTimelong = DateUtil.getCurrentTimeInLong();

                String createdTime = cwLog.getCreatedTime();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = null;
                try {
                    date = format.parse(createdTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long createTimeLong = date.getTime();
                // Caps the span at the wall-clock time since the row was created. A row created 20
                // s ago with a 45000 ms span is credited only 20000 ms.
                if (nowTimelong - createTimeLong < compareTime) {
                    compareTime = nowTimelong - createTimeLong;
                }
                Log.e("TAG","create--"+createdTime+"compareTime--"+ compareTime+"lastUpdateTime----"+cwLog.getLastUpdateTime());
                if (compareTime > 60000) {
                    showErrorDialog("播放发生错误，请点击确定");
                    return;
                } else if (compareTime > 0) {
                    if (!isOnline) {
                        if (Integer.valueOf(cw.getEffectiveStudyTime()) + compareTime >= Integer.valueOf(cw.getVideoLen()) * 1000) {// 过多看了，影响时间戳
                            Integer effectiveTime =Integer.valueOf(cw.getEffectiveStudyTime());
                            cwLog.setWatchedAt(cwLog.getWatchedAt() + Integer.valueOf(cw.getVideoLen()) * 1000 - effectiveTime);
                            // When the cap is hit, the native watch value is set to the full
                            // length and not accumulated.
                            cwLog.setNativeWatcheAt(Integer.valueOf(cw.getVideoLen()) * 1000);
                            cw.setEffectiveStudyTime("" + Integer.valueOf(cw.getVideoLen()) * 1000);
                        } else {
                            cwLog.setWatchedAt(cwLog.getWatchedAt() + compareTime);
                            cwLog.setNativeWatcheAt(cwLog.getNativeWatcheAt() + compareTime);
                            String effectTime = "" + (Integer.valueOf(cw.getEffectiveStudyTime()) + compareTime);
                            cw.setEffectiveStudyTime("" + effectTime);
                        }
                        cwLog.setLastUpdateTime(nowTimeString);
                        cwLog.setEndTime(endTime);
                        cwLog.setStartTime(startTime);
                        startTime = endTime;
                        cwStudyLogDB.updateRecordByEntity(cwLog);
                        onlineVideoId = "";
                    } else {
                        doOnlineStudy(endTime, cw.getVideoID());
                    }
                }
            }
            if (!isOnline) {
                CourseWare courseWare = courseWareDB.find(BaseSp.getInstance().getUserId(), courseId, cw.getVideoID(), cw.getYears(), courseAccountId);

                // Last play time is stored in whole seconds: endTime 125400 becomes "125".
                cw.setVideoLastPlayTime("" + endTime / 1000);
                cw.setEffectiveStudyTime(cw.getEffectiveStudyTime());
                if (courseWare != null) {
                    courseWare.setVideoLastPlayTime("" + cw.getVideoLastPlayTime());
                    Integer efftiveTime = Integer.valueOf(cw.getEffectiveStudyTime());
                    courseWare.setEffectiveStudyTime("" + efftiveTime);
                    courseWareDB.update(courseWare);
                }

                CwStudyLog cwLogTmp = cwStudyLogDB.query(userCode, cw.getVideoID(), "" + mYear, courseId);
                // Placeholder of 1 ms; getListenStr sends 1 / 1000 = 0 s for it, so the row is
                // kept but left out of the batch.
                if (cwLogTmp != null && cwLogTmp.getWatchedAt() <= 0) {
                    cwLogTmp.setWatchedAt(1);//加一个时间，在数据库中占一个位置
                    cwStudyLogDB.updateRecordByEntity(cwLogTmp);
                }
            }

            // The course's last played video is updated for streamed and downloaded videos alike.
            CourseDetail courseDetail = courseDetailDB.find(userId,courseId);
            if(courseDetail!=null){
                courseDetail.setCwLastPlayVideo(cw.getVideoID());
                courseDetailDB.update(courseDetail);
            }
        }

    }

    /**
     * Only marks the video as having unreported online progress; onLineSync does the reporting.
     */
    private void doOnlineStudy(long endTime, String videoID) {
        onlineVideoId = videoID;
    }

    public void onLineSync(String position) {

        timeLenDealInterval=BaseSp.getInstance().gettimeLenDealInterval();
        // Does nothing when there is no pending online video or when effective ms / 1000 already
        // reaches the length in seconds.
        if (StringUtil.isEmpty(onlineVideoId) || (Integer.parseInt(cw.getEffectiveStudyTime()) / 1000) >= Integer.parseInt(cw.getVideoLen())) {
            return;
        }
        syncCourseWare = cw;
        YearInfo currentYear= JSON.parseObject(BaseSp.getInstance().getCurYear(),YearInfo.class);
        if(StringUtil.isEmpty(position)){
            // An empty position means phone playback, so the controller position is sent in
            // seconds and the course id comes from cwLog. Otherwise the projected position string
            // and syncCourseWare's course id are sent.
            mPresenter.onlineSync(BaseSp.getInstance().getUserCode(),currentYear.getYearName(),cwLog.getCurriculumId(),onlineVideoId,""+mediaController.position/1000,""+timeLenDealInterval,"1",courseAccountId);
        }else{
            tpPosition=position;
            mPresenter.onlineSync(BaseSp.getInstance().getUserCode(),currentYear.getYearName(),syncCourseWare.getCourseId(),onlineVideoId,position,""+timeLenDealInterval,"1",courseAccountId);
        }
    }

    /**
     * Pauses local and cast playback, shows the message, releases the player and view, and
     * disposes all three subscriptions, so the fragment stops reacting to bus events afterwards.
     */
    private void showErrorDialog(String s) {
        if(mVideoView.isPlaying()){
            mVideoView.pause();
        }
        if(activity.tpIsPlaying){
            LelinkSourceSDK.getInstance().pause();
        }
        ((BaseApplication) BaseApplication.getContext()).getAppProvider().showErrorMsgDialog(activity, s, "", "");
        if (player!=null) {
            player.release();
        }
        mVideoView.release();
        subscribe3.dispose();
        subscribe4.dispose();
        subscribe5.dispose();
    }


    /**
     * Builds a new SimpleExoPlayer at normal speed with adaptive track selection for each call,
     * and resets the controller's sync counters to 0.
     */
    private void setVideoURI(String path, boolean isLocal) {
        mediaController.syncTime = 0;//设置按0处理
        mediaController.lastTime = 0;

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        mediaDataSourceFactory = new DefaultDataSourceFactory(activity,
                Util.getUserAgent(getContext(), "BaseApplication"), bandwidthMeter);
        TrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        TrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);
        player = ExoPlayerFactory.newSimpleInstance(getContext(), trackSelector);
        PlaybackParameters playbackParameters = new PlaybackParameters(1.0f, 1.0f);// sets the playback speed and pitch
        player.setPlaybackParameters(playbackParameters);
        mVideoView.setPlayer(player);
        mVideoView.getController().list = activity.arrayListCourseVedio;
        // A title clip is played only for a streamed video with no effective study time yet and
        // hasVideoTitle equal to 1; these branches do not seek to startTime.
        if (!isLocal && (StringUtil.isEmpty(cw.getEffectiveStudyTime()) || cw.getEffectiveStudyTime().equals("0"))
                && cw.getHasVideoTitle() == 1) {
                lists.clear();
                MediaSource mediaSourceT = new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(Uri.parse(cw.getVideoTitleURL()));
                MediaSource mediaSource = new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(Uri.parse(path));
                if (cw.getHasVideoTail() == 1) {
                    MediaSource mediaSourceW = new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(Uri.parse(cw.getVideoTailURL()));
                    ConcatenatingMediaSource concatenatingMediaSource = new ConcatenatingMediaSource(mediaSourceT, mediaSource, mediaSourceW);
                    List<Boolean> list = new ArrayList<>();
                    list.add(true);
                    list.add(false);
                    list.add(true);
                    lists.add(list);
                    mVideoView.setVideoIsForAdsList(lists);
                    player.prepare(concatenatingMediaSource);
                    player.setPlayWhenReady(true);
                }else {
                    ConcatenatingMediaSource concatenatingMediaSource = new ConcatenatingMediaSource(mediaSourceT, mediaSource);
                    List<Boolean> list = new ArrayList<>();
                    list.add(true);
                    list.add(false);
                    lists.add(list);
                    mVideoView.setVideoIsForAdsList(lists);
                    player.prepare(concatenatingMediaSource);
                    player.setPlayWhenReady(true);
                }

        } else {
            lists.clear();
            MediaSource mediaSource = new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(Uri.parse(path));
            player.prepare(mediaSource);
            player.setPlayWhenReady(true);
            //只有当startTime大于学习时间的时候，才对startTime进行赋值
            if (Integer.valueOf(cw.getEffectiveStudyTime()) < Integer.valueOf(cw.getVideoLen()) && startTime > Integer.valueOf(cw.getEffectiveStudyTime()) * 1000) {
                startTime = Integer.valueOf(cw.getEffectiveStudyTime()) * 1000;
            }
            int timeLenDealInterval=BaseSp.getInstance().gettimeLenDealInterval();
            // With an interval of 60, startTime 120000 gives 120 % 60 == 0 and seeks with false,
            // while 130000 gives 10 and seeks with true; startTime 0 always takes the true branch.
            if(startTime!=0&&startTime / 1000 % timeLenDealInterval == 0){//开始时间非0且为同步间隔的整数倍
                mVideoView.getController().seekTo(startTime,false);
            }else{
                mVideoView.getController().seekTo(startTime,true);
            }

        }

    }

    /**
     * Does nothing without a network. A streamed video with pending progress reports online; a
     * downloaded video, or any video after a "sync" event, sends the log batch.
     */
    public void doSync(){
        if(NetworkUtil.isNetworkAvailable(getActivity())){
            if (isOnline && !StringUtil.isEmpty(onlineVideoId)) {
                onLineSync("");
            } else if(!isOnline || syncDownload) {
                doSyncBegin();
            }
        }
    }

    @Nullable
    @Override
    protected PlayerFragmentPresenter initPresenter() {
        // The presenter talks to the server through a Retrofit service built from the shared
        // client.
        return new PlayerFragmentPresenter(OkHttpUtils.getRetrofit().create(PlayerFragmentApiService.class));
    }

    @Override
    public void syncListenAbilitySuccess(BaseBean<SyncListenAbility> syncAbility) {
        hideOtherLoading();
        if(syncAbility.getResult().getCode()==9){
            if(mVideoView.isPlaying()){
                mVideoView.pause();
            }
            if(!activity.isFinishing()){
                ((BaseApplication)BaseApplication.getContext()).getAppProvider().showDialog(activity,syncAbility.getResult().getMsg());
            }else{
                BaseEventBus.sub.onNext(9);
            }
            return;
        }
        if (!TextUtils.isEmpty(syncAbility.getBody().getCode())) {
            if (syncAbility.getBody().getCode().equals("1")) {
                if (isOnline && !StringUtil.isEmpty(onlineVideoId)) {
                    onLineSync("");
                } else if(!isOnline || syncDownload) {
                    doSyncBegin();
                }
            } else {
                if(isOnline){
                   showErrorDialog(syncAbility.getBody().getMsg());
                }else{
                    Toast.makeText(getContext(),syncAbility.getBody().getMsg(),Toast.LENGTH_SHORT).show();
                }
                Intent sendIntent = new Intent("forbiddenPlay");
                if (getContext()!=null) {
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(sendIntent);
                }
            }
        }
    }

    /**
     * getListenStr runs before the throttle check, so cwStudyLogList is rebuilt on every call even
     * when no request goes out. A call 20 s after the last attempt is skipped. A batch is posted
     * only when its JSON has a videoDtos key.
     */
    private void doSyncBegin() {
        hideOtherLoading();
        String listenStr = getListenStr();
        long currTime=System.currentTimeMillis();
        if(currTime-lastPostTime>=30000){
            lastPostTime=currTime;
            if(listenStr.contains("videoDtos")){
                mPresenter.doSyncBegin(listenStr);
            }
        }
    }

    /**
     * Handles the batch reply: code 1 keeps only the remainder under a second of each sent log, 2
     * zeroes the accepted logs and asks the user about the rejected ones, 9 ends playback, and 3
     * drops the rejected data and blocks play.
     */
    @Override
    public void doSyncBeginSuccess(BaseBean<OfflineSyncFailBean> bean) {
        hideOtherLoading();
        // Code 1: every sent log keeps only its sub-second remainder rather than being deleted. The
        // row stays, and the next batch omits it while its listen time is under 1 s.
        if (bean.getResult().getCode() == 1) {
            BaseEventBus.sub.onNext(14);//同步成功支持时间统计页刷新
           Log.e("TAG","同步成功！");
            for(CwStudyLog cwStudyLog:cwStudyLogList){
                // A watchedAt of 12345 ms becomes 345 ms.
                cwStudyLog.setWatchedAt(cwStudyLog.getWatchedAt() % 1000);//本地已上报的整秒清掉了
                cwStudyLogDB.update(cwStudyLog);
            }
        } else if (bean.getResult().getCode() == 2) {
            if(mVideoView.isPlaying()){
                mVideoView.pause();
            }
            // Videos named in errorParams failed. Every other log in the batch counts as accepted
            // and has its watched time set to 0; ids are matched by parsing cwid as an int.
            OfflineSyncFailBean offlineSyncFailBean=(OfflineSyncFailBean)bean.getBody();
            List<OfflineSyncFailBean.ErrorParamsBean> list=offlineSyncFailBean.getErrorParams();
            List<CwStudyLog> successCW=new ArrayList<>();
            successCW.addAll(cwStudyLogList);
            for(int i=0;i<list.size();i++){
                for(int j=0;j<successCW.size();j++){
                    if(list.get(i).getVideoID()==Integer.parseInt(successCW.get(j).getCwid())){
                        successCW.remove(j);
                        j--;
                    }
                }
            }
            for(int i=0;i<cwStudyLogList.size();i++){
                for(int j=0;j<successCW.size();j++){
                    if(Integer.parseInt(successCW.get(j).getCwid())==Integer.parseInt(cwStudyLogList.get(i).getCwid())){
                        cwStudyLogList.get(i).setWatchedAt(0);
                        cwStudyLogDB.update(cwStudyLogList.get(i));
                    }
                }
            }
            String videoname="";
            // The dialog names the first failed video's course and video name and adds a suffix
            // when more than one video failed.
            if(videoNameMap.get(""+list.get(0).getVideoID()).length()>0){
              videoname=videoNameMap.get(""+list.get(0).getVideoID());
            }
            if(list.size()==1){
                tipMsg=list.get(0).getCourseName()+"的"+videoname;
            }else{
                tipMsg=list.get(0).getCourseName()+"的"+videoname+"等课程";
            }
            CenterDialog dialog = new CenterDialog();
            SyncOfflineFailFragment syncOfflineFailFragment = SyncOfflineFailFragment.getInstance(tipMsg);
            dialog.setFragment(syncOfflineFailFragment);
            dialog.show(activity.getSupportFragmentManager(), "CenterDialog");
            // Both buttons delete the failed logs, reset their progress and finish the activity;
            // the contact option also emits "call" on BaseEventBus.
            syncOfflineFailFragment.setSyncFailClickListener(new SyncOfflineFailFragment.SyncFailClickListener() {
                @Override
                public void kefuClickListener() {
                    clearOfflineFailData(list);
                    BaseEventBus.sub.onNext("call");
                   activity.finish();
                }

                @Override
                public void againClickListener() {
                    clearOfflineFailData(list);
                  activity.finish();
                }
            });
        } else if (bean.getResult().getCode() == 9) {
            if(mVideoView.isPlaying()){
                mVideoView.pause();
            }

            if(!activity.isFinishing()){
                ((BaseApplication)BaseApplication.getContext()).getAppProvider().showDialog(activity,bean.getResult().getMsg());
            }else{
                BaseEventBus.sub.onNext(9);
            }
            if (player!=null) {
                player.release();
            }
            mVideoView.release();
            subscribe3.dispose();
            subscribe4.dispose();
            subscribe5.dispose();
        }
        else if (bean.getResult().getCode() == 3) {
            OfflineSyncFailBean offlineSyncFailBean=(OfflineSyncFailBean)bean.getBody();
            List<OfflineSyncFailBean.ErrorParamsBean> list=offlineSyncFailBean.getErrorParams();
            // Drops the rejected logs at once, which also ends playback, then tells the rest of
            // the app through a local "forbiddenPlay" broadcast.
            clearOfflineFailData(list);
            Toast.makeText(getContext(),bean.getResult().getMsg(),Toast.LENGTH_SHORT).show();
            Intent sendIntent = new Intent("forbiddenPlay");
            if (getContext()!=null) {
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(sendIntent);
            }
        }
    }

    /**
     * For every batch log whose cwid matches a failed video id, deletes the log row and sets the
     * courseware's effective study time and last play time to "0". It then releases the player and
     * disposes the subscriptions, so it always ends playback.
     */
    private void clearOfflineFailData(List<OfflineSyncFailBean.ErrorParamsBean> list) {
        for(int i=0;i<cwStudyLogList.size();i++){
            for(int j=0;j<list.size();j++){
                if(list.get(j).getVideoID()==Integer.parseInt(cwStudyLogList.get(i).getCwid()) ){
                    /**
                     * 失败后清空缓存的数据
                     */
                    cwStudyLogDB.delete(cwStudyLogList.get(i));
                    CourseWare courseWare = courseWareDB.find(BaseSp.getInstance().getUserId(), cwStudyLogList.get(i).getCurriculumId(), cwStudyLogList.get(i).getCwid(), cwStudyLogList.get(i).getmYear(), courseAccountId);
                    courseWare.setEffectiveStudyTime("0");
                    courseWare.setVideoLastPlayTime("0");
                    courseWareDB.update(courseWare);
                }
            }
        }
        if (player!=null) {
            player.release();
        }
        mVideoView.release();
        subscribe3.dispose();
        subscribe4.dispose();
        subscribe5.dispose();
    }

    /**
     * Code 1 credits one full interval to the captured courseware: with an interval of 60, an
     * effective time of 120000 becomes 180000. The last play position comes from tpPosition in
     * projection mode, or from the controller in seconds. Code 9 ends playback. Any other code
     * shows a disconnect dialog in projection mode or an error dialog otherwise.
     */
    @Override
    public void onlineSyncSuccess(BaseBean<SyncListenAbility> bean) {
        hideOtherLoading();
        if (bean.getResult().getCode() == 1 && syncCourseWare!=null) {
            String effectTime = "" + (Integer.valueOf(syncCourseWare.getEffectiveStudyTime()) +timeLenDealInterval*1000);
            syncCourseWare.setEffectiveStudyTime(effectTime);
            CourseWare courseWare = courseWareDB.find(BaseSp.getInstance().getUserId(), courseId, syncCourseWare.getVideoID(), syncCourseWare.getYears(), courseAccountId);
            if(BaseSp.getInstance().ProjectionScreen()){
                syncCourseWare.setVideoLastPlayTime(tpPosition);//同步成功的数据处理
                activity.getPlayingCW().setVideoLastPlayTime(tpPosition);
            }else{
                syncCourseWare.setVideoLastPlayTime("" + mediaController.position/1000);
            }
            syncCourseWare.setEffectiveStudyTime(syncCourseWare.getEffectiveStudyTime());
            if (courseWare!=null) {
                courseWare.setVideoLastPlayTime("" + syncCourseWare.getVideoLastPlayTime());
                Integer efftiveTime =Integer.valueOf(syncCourseWare.getEffectiveStudyTime());
                courseWare.setEffectiveStudyTime("" + efftiveTime);
                courseWareDB.update(courseWare);
            }

            if(BaseSp.getInstance().ProjectionScreen()){
                activity.notifyPlayStatus();
            }

        }else if (bean.getResult().getCode() == 9) {
            if(mVideoView.isPlaying()){
                mVideoView.pause();
            }
            if(!activity.isFinishing()){
                ((BaseApplication)BaseApplication.getContext()).getAppProvider().showDialog(activity,bean.getResult().getMsg());
            }else{
                BaseEventBus.sub.onNext(9);
            }

            if (player!=null) {
                player.release();
            }
            mVideoView.release();
            subscribe3.dispose();
            subscribe4.dispose();
            subscribe5.dispose();
        }
        else{
            if(BaseSp.getInstance().ProjectionScreen()){
                activity.showDisconnectDialog(1);
            }else{
                showErrorDialog(bean.getResult().getMsg());
            }
        }
    }

    /**
     * Builds the upload JSON from the current year's logs for this user, or from the user's most
     * recently updated log when the year has none. Logs are grouped by year, account id and
     * curriculum, and each entry sends watchedAt / 1000 as listen time and endTime / 1000 as the
     * playing position. Entries with 0 s listen time are left out, but every log still goes into
     * cwStudyLogList and videoNameMap.
     */
    private String getListenStr() {
        String userCode = BaseSp.getInstance().getUserCode();
        ListenStr listenStr = new ListenStr();
        listenStr.setUserCode(userCode);

        cwStudyLogList=new ArrayList<>();
        List<YearStr> yearStrs = new ArrayList<>();
        String mYear = BaseSp.getInstance().getCurYear();
        YearInfo yearInfo = new YearInfo();
        // An empty year string leaves a default YearInfo for the query.
        if (!mYear.isEmpty()) {
            yearInfo = JSON.parseObject(mYear, YearInfo.class);
        }
        List<CwStudyLog> cwStudyLogs =cwStudyLogDB.queryByUserIdAndYear(userCode, yearInfo.getYearName());
        if(cwStudyLogs==null ||cwStudyLogs.isEmpty()){
            CwStudyLog cwStudyLog=cwStudyLogDB.queryByUserIdLastUpdateTime(userCode);
            if(cwStudyLog!=null){
                cwStudyLogs.add(cwStudyLog);
            }
        }
        HashMap<String, Integer> map = new HashMap<>();
        videoNameMap.clear();//每次同步都刷新videoNameMap
        for (CwStudyLog cwStudyLog : cwStudyLogs) {
            cwStudyLogList.add(cwStudyLog);
            videoNameMap.put(cwStudyLog.getCwid(),cwStudyLog.getCwName());
            // The key exists only after a group was added with a positive first entry; a log whose
            // group was skipped for 0 s falls to the else branch and may start the group itself.
            if (map.containsKey(cwStudyLog.getmYear() + cwStudyLog.getmAccountId() + cwStudyLog.getCurriculumId())) {
                VideoStr videoStr = new VideoStr();
                videoStr.setCreatedTime(cwStudyLog.getCreatedTime());
                videoStr.setLastUpdateTime(cwStudyLog.getLastUpdateTime());//记录下最后一次同步操作的时间
                // A watchedAt of 61500 ms is sent as 61 s, while 800 ms becomes 0 and is not
                // added.
                videoStr.setListenTime(cwStudyLog.getWatchedAt() / 1000);
                videoStr.setNowPlayingTime(cwStudyLog.getEndTime() / 1000);
                videoStr.setVideoID(cwStudyLog.getCwid());
                for (YearStr yearStr : yearStrs) {
                    // An existing group is matched on curriculum, year and account.
                    if (yearStr.getCwCode().equals(cwStudyLog.getCurriculumId()) && yearStr.getYear().equals(cwStudyLog.getmYear()) && TextUtils.equals(yearStr.getAccountId(), cwStudyLog.getmAccountId())) {
                        if(videoStr.getListenTime()>0){
                            yearStr.getVideoDtos().add(videoStr);
                        }
                        // Counts the logs merged into each group; only the key's presence is
                        // checked when grouping.
                        map.put(cwStudyLog.getmYear() + cwStudyLog.getmAccountId() + cwStudyLog.getCurriculumId(), (map.get(cwStudyLog.getmYear() + cwStudyLog.getmAccountId() + cwStudyLog.getCurriculumId()) + 1));
                    }
                }
            } else {
                YearStr yearStrNew = new YearStr();
                yearStrNew.setCwCode(cwStudyLog.getCurriculumId());
                yearStrNew.setYear(cwStudyLog.getmYear());
                yearStrNew.setAccountId(cwStudyLog.getmAccountId());
                List<VideoStr> videoStrs = new ArrayList<>();

                VideoStr videoStrNew = new VideoStr();
                videoStrNew.setCreatedTime(cwStudyLog.getCreatedTime());
                videoStrNew.setLastUpdateTime(cwStudyLog.getLastUpdateTime());
                videoStrNew.setListenTime(cwStudyLog.getWatchedAt() / 1000);
                videoStrNew.setNowPlayingTime(cwStudyLog.getEndTime() / 1000);
                videoStrNew.setVideoID(cwStudyLog.getCwid());
                videoStrs.add(videoStrNew);
                yearStrNew.setVideoDtos(videoStrs);
                if(videoStrNew.getListenTime()>0){
                   yearStrs.add(yearStrNew);
                   map.put(cwStudyLog.getmYear() + cwStudyLog.getmAccountId() + cwStudyLog.getCurriculumId(), 1);
                }
            }
            listenStr.setListenDtos(yearStrs);
        }
        String listen = JSON.toJSONString(listenStr);
        LogUtils.d("listenStr="+listen);
        return listen;
    }


    @Override
    public void onDestroy() {
        //VideoView内存泄漏
        //安全移除Handler中的回调和消息，以此避免内存泄漏
        if (mediaController!=null) {
            // Drops pending controller callbacks and tears down its WebView before the fragment
            // goes away.
            mediaController.mHandler.removeCallbacksAndMessages(null);
            if (mediaController.mWebView != null) {
                mediaController.mWebView.setWebViewClient(null);
                mediaController.mWebView.setWebChromeClient(null);
                mediaController.mWebView.removeAllViews();
                mediaController.mWebView.destroy();
                mediaController.mWebView = null;
            }
        }
        // Clears the flag set in initView, then releases the player and view, disposes the bus
        // subscriptions and destroys the subtitle view.
        AppContext.getInstance().isPlay=0;//0表示不在视频播放界面
        super.onDestroy();
        if (player!=null) {
            player.release();
        }
        mVideoView.release();
        subscribe3.dispose();
        subscribe4.dispose();
        subscribe5.dispose();
        media_subtitle.destroy();

    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the new configuration to the controller so its layout can follow rotation.
        mVideoView.getController().setOnConfigurationChangedNewConfig(newConfig);
    }
}
