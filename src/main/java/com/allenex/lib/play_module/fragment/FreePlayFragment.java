/*
 * Plays a course video in an ExoPlayer view. playVedio stores the CourseWare and its URL in cw and
 * paths, checks the network type, and then shows a message dialog, asks for confirmation, or plays
 * at once. play and getKeyTxt both end in setVideoURI, which builds a new player over HLS sources
 * (an optional title clip before and tail clip after the main video), starts playback, and hands
 * the CourseWare to the controller. getKeyTxt also writes a key file into the per-course download
 * folder and rewrites a local m3u8 so its key line points at that file. cw and paths are read by
 * these later steps, so playVedio must run first.
 */
package com.allenex.lib.play_module.fragment;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.allenex.app.core.util.FileUtil;
import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.base_module.core.BaseEmptyViewFragment;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.download_module.bean.CourseWare;
import com.allenex.lib.play_module.R;
import com.allenex.lib.play_module.customEoxPlayer.FreePlayerControlView;
import com.allenex.lib.play_module.customEoxPlayer.FreePlayerView;
import com.allenex.lib.play_module.db.Common;
import com.allenex.lib.play_module.utils.DialogManager;
import com.allenex.lib.play_module.utils.NetWorkUtils;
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

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FreePlayFragment extends BaseEmptyViewFragment {
    public FreePlayerView mVideoView;
    /**
     * Created anew by each setVideoURI call and null until playback first starts, which is why
     * onPause and onDestroy check it.
     */
    private SimpleExoPlayer player;
    private DataSource.Factory mediaDataSourceFactory;
    /**
     * Video URL from the last playVedio call; an empty string makes play and getKeyTxt show a
     * toast instead of building a player.
     */
    private String paths;
    private ProgressBar pb;
    private FreePlayerControlView mediaController;
    /**
     * Set by playVedio and read by setVideoURI, getKeyTxt and getRelativePath, so those need
     * playVedio to have run first.
     */
    private CourseWare cw;

    /**
     * Attaches the given bundle as the fragment's arguments before returning the new instance.
     */
    public static FreePlayFragment getInstance(Bundle bundle) {
        FreePlayFragment menuSetFragment = new FreePlayFragment();
        menuSetFragment.setArguments(bundle);
        return menuSetFragment;
    }

    private TextView download;
    private TextView load;

    @Override
    public int getLayoutId() {
        return R.layout.exo_fragment_freeplay;
    }

    @Override
    public void initView() {
        mVideoView = mView.findViewById(R.id.exo_freeplay);
        pb = mView.findViewById(R.id.exo_freeprobar);
        download = mView.findViewById(R.id.exo_download_freerate);
        load = mView.findViewById(R.id.exo_load_freerate);
        mVideoView.setBackgroundColor(Color.parseColor("#394946"));


    }

    @Override
    public void initData() {
        // Cached here because play and getKeyTxt call setCourseWare on it, so initData must run
        // before playback starts.
        mediaController = mVideoView.getController();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Sets playWhenReady to false through the controller's dispatcher, which pauses without
        // releasing, so the prepared media and position survive until resume.
        if (mVideoView != null && mVideoView.getController() != null && player != null)
            mVideoView.getController().controlDispatcher.dispatchSetPlayWhenReady(player, false);
    }


    /**
     * A network type other than 0, 1 or 2 matches no branch, so neither a dialog nor playback
     * happens; getNetType is queried again for each test.
     */
    public void playVedio(CourseWare courseWare) {
        cw = courseWare;
        pb.setVisibility(View.GONE);
        mVideoView.setBackgroundColor(Color.parseColor("#394946"));
        paths = courseWare.getVideoUrl();
        NetWorkUtils mNetWorkUtils = new NetWorkUtils(getActivity());
        // Type 0 only shows a message dialog and nothing plays; the progress bar was already
        // hidden above.
        if (mNetWorkUtils.getNetType() == 0) {
            if (getActivity() != null) {
                DialogManager.showMsgDialog(getActivity(), getResources().getString(R.string.dialog_message_vedio), getResources().getString(R.string.dialog_title_vedio), "确定");
                if (mediaController != null) {
                    pb.setVisibility(View.GONE);
                }
            }
        } else if (mNetWorkUtils.getNetType() == 2) {
            // In type 2, a stored preference set to true plays at once; otherwise
            // Common.isShowNetDialog decides whether the user must confirm first.
            if (!BaseSp.getInstance().getIsNoCellularPlay()) {
                if (Common.isShowNetDialog) {
                    // Confirming plays and then calls setShowNetDialog(false) on the application's
                    // provider; cancelling hides the progress bar and finishes the host activity.
                    DialogManager.showNormalDialog(getActivity(), getResources().getString(R.string.dialog_warnning_vedio), "提示", "取消", "确定", new DialogManager.CustomDialogCloseListener() {
                        @Override
                        public void yesClick() {
                            play();
                            ((BaseApplication) BaseApplication.getContext()).getAppProvider().setShowNetDialog(false);
                        }

                        @Override
                        public void noClick() {
                            pb.setVisibility(View.GONE);
                            getActivity().finish();
                        }
                    });
                } else {
                    play();
                }
            } else {
                play();
            }
        } else if (mNetWorkUtils.getNetType() == 1) {
            play();
        }

    }


    /**
     * Shared end of playVedio's branches: an empty URL shows a long toast and stops; otherwise the
     * player is built and the controller receives the courseware.
     */
    private void play() {


        if ("".equals(paths)) {
            Toast.makeText(getActivity(), "视频数据错误", Toast.LENGTH_LONG).show();
            return;


        }
        setVideoURI(paths);
        mediaController.setCourseWare(cw);
    }

    /**
     * For a download root D this yields D +
     * androidAppPreviewer_<courseId>_<videoId>_<years>/keyText.txt, the file getKeyTxt writes and
     * the rewritten m3u8 points to.
     */
    public String getAbsPathOnLineKey(CourseWare courseWare) {
        return getAbsPath(courseWare) + "keyText.txt";
    }

    public String getAbsPathOnLineM3u8(CourseWare courseWare) {
        return getAbsPath(courseWare) + "online.m3u8";
    }

    /**
     * Joins FileUtil's download root with getRelativePath as plain strings, so any separator
     * between them has to come from the root itself.
     */
    public String getAbsPath(CourseWare courseWare) {
        String desPath = FileUtil.getDownloadPath(getActivity());
        return desPath + getRelativePath(courseWare);
    }

    /**
     * 相对路径（相对于desPath）androidAppPreviewer_<courseID>_<videoID>_<year>
     */
    public String getRelativePath(CourseWare courseWare) {
        // Course and video ids come from the parameter, while the year segment is read from the cw
        // field.
        return "androidAppPreviewer_" + courseWare.getCourseId() + "_" + courseWare.getVideoID() + "_" + cw.getYears() + "/";
    }

    /**
     * Per-segment ad flags handed to mVideoView; each setVideoURI clears and refills this same
     * list before passing it on.
     */
    private List<List<Boolean>> lists = new ArrayList<>();

    /**
     * Writes keyText to the courseware's keyText.txt, rewrites the m3u8 at m3u8Path in place, then
     * starts playback of paths as play does. Any exception is printed and swallowed, so a failed
     * write or parse ends with no playback and no toast.
     */
    public void getKeyTxt(String urlHead, String m3u8Path, String keyText) {//keyTxt具体的秘钥
        FileWriter fileWriter = null;
        BufferedReader bd = null;
        BufferedWriter bufferedWriter = null;
        try {//a安全性封装，避免崩溃
            //1.生成本地key秘钥文件
            File file = new File(getAbsPath(cw) + "keyText.txt");
            // createNewFile throws when the course folder is missing, and the catch below swallows
            // that.
            if (!file.exists()) {
                file.createNewFile();
            }
            fileWriter = new FileWriter(file);
            fileWriter.write(keyText);
            fileWriter.flush();
            // Closed here so the key is fully on disk before the playlist is rewritten; the second
            // close in finally does nothing harmful.
            fileWriter.close();

            //2.重写m3u8
            //2.1 读本地文本
            File sourceFile = new File(m3u8Path);
            FileReader fileReader = new FileReader(sourceFile);
            bd = new BufferedReader(fileReader);

            String line;//2.2修改本地m3u8文件
            StringBuffer stringBuffer = new StringBuffer();
            // Set by the first key line and never reset, so only segment lines after a key line
            // get urlHead prepended.
            boolean isNeedKey = false;//是否需要替换key
            while ((line = bd.readLine()) != null) {
                String originLine = line;
                if (line.contains("EXT-X-KEY")) {
                    isNeedKey = true;
                }

                if (line.contains("EXT-X-KEY")) {//key行
                    String[] strSplitKey = line.split(",");
                    String keyUri1 = strSplitKey[1];
                    keyUri1 = keyUri1.split("URI=")[1];
                    keyUri1 = keyUri1.trim();
                    keyUri1 = keyUri1.substring(1, keyUri1.length() - 1);

                    //更换uri为本地
                    originLine = strSplitKey[0] + ",URI=" + "\"file://" + getAbsPathOnLineKey(cw) + "\"" + (strSplitKey.length > 2 ? "," + strSplitKey[2] : "");

                } else if (line.contains(".ts") && !line.contains("http:") && !line.contains("https:")) {
                    // A relative line such as seg1.ts with urlHead H becomes H + seg1.ts; lines
                    // already holding http: or https: stay as they are.
                    if (isNeedKey && urlHead != null) {
                        originLine = urlHead + originLine;//拼接ts完整地址
                    }
                }

                stringBuffer.append(originLine);
                // Each line is written back with CRLF endings, whatever endings the source used.
                stringBuffer.append("\r\n");

            }
            bd.close();

            // false opens in overwrite mode, replacing the playlist just read; the reader was
            // closed before this.
            FileWriter fileWriter2 = new FileWriter(sourceFile, false);
            bufferedWriter = new BufferedWriter(fileWriter2);
            bufferedWriter.write(stringBuffer.toString());//重写播放文件
            bufferedWriter.flush();
            bufferedWriter.close();

            // Same empty-URL guard as play, but it runs after both files are rewritten, so those
            // changes remain even when playback is refused.
            if ("".equals(paths)) {
                Toast.makeText(getActivity(), "视频数据错误", Toast.LENGTH_LONG).show();
                return;
            }
            setVideoURI(paths);
            mediaController.setCourseWare(cw);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fileWriter);
            closeQuietly(bd);
            closeQuietly(bufferedWriter);
        }

    }

    /**
     * Null-tolerant close that ignores IOException, letting finally close whichever streams the
     * try block did not reach or close.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }


    /**
     * One bandwidth meter feeds both the data source factory and adaptive track selection; speed
     * and pitch are fixed at 1, sources are chosen by the title and tail flags, and playback
     * starts once ready.
     */
    private void setVideoURI(String path) {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        mediaDataSourceFactory = new DefaultDataSourceFactory(getActivity(), Util.getUserAgent(getContext(), "BaseApplication"), bandwidthMeter);
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);

        //跟踪选择机
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);


        //创建播放器
        player = ExoPlayerFactory.newSimpleInstance(getContext(), trackSelector);
        PlaybackParameters playbackParameters = new PlaybackParameters(1f, 1f);
        player.setPlaybackParameters(playbackParameters);
        //把播放组设置到播放器
        mVideoView.setPlayer(player);
        int videoTitle = cw.getHasVideoTitle();
        // With title and tail flags both 1, the flags true, false, true match title, main and
        // tail, and the player is prepared with that three-part concatenation.
        if (videoTitle == 1 && cw.getHasVideoTail() == 1) {
            MediaSource contentMediaSource1 = new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(Uri.parse(cw.getVideoTitleURL()));
            MediaSource contentMediaSource2 = new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(Uri.parse(path));
            MediaSource contentMediaSource3 = new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(Uri.parse(cw.getVideoTailURL()));

            ConcatenatingMediaSource concatenatedSource = new ConcatenatingMediaSource(contentMediaSource1, contentMediaSource2, contentMediaSource3);
            ConcatenatingMediaSource concatenatedSource1 = new ConcatenatingMediaSource(contentMediaSource1, contentMediaSource2, contentMediaSource3);
            ConcatenatingMediaSource concatentingMediaSource = new ConcatenatingMediaSource(concatenatedSource, concatenatedSource1);

            lists.clear();
            List<Boolean> listssss = new ArrayList<>();
            listssss.add(true);
            listssss.add(false);
            listssss.add(true);
            lists.add(listssss);
            mVideoView.setVideoIsForAdsList(lists);
            player.prepare(concatenatedSource);
        } else if (cw.getHasVideoTitle() == 1) {

            // Title without tail: the flags true, false cover the title clip and then the main
            // stream.
            MediaSource contentMediaSource1 = new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(Uri.parse(cw.getVideoTitleURL()));
            MediaSource contentMediaSource2 = new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(Uri.parse(path));

            ConcatenatingMediaSource concatentingMediaSource = new ConcatenatingMediaSource(contentMediaSource1, contentMediaSource2);
            lists.clear();
            List<Boolean> listssss = new ArrayList<>();
            listssss.add(true);
            listssss.add(false);
            lists.add(listssss);
            mVideoView.setVideoIsForAdsList(lists);
            player.prepare(concatentingMediaSource);
        } else {
            // Without a title only the main stream plays and the flag list stays empty, even when
            // the tail flag is 1.
            lists.clear();
            MediaSource contentMediaSource1 = new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(Uri.parse(path));
            mVideoView.setVideoIsForAdsList(lists);
            player.prepare(contentMediaSource1);
        }

        //设置准备播放

        player.setPlayWhenReady(true);
    }


    /**
     * Only requests portrait orientation; it neither pops the fragment nor finishes the activity.
     */
    public void onBack() {
        if (getActivity() != null)
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the new configuration to the player's controller, which requires initView to have
        // bound mVideoView.
        mVideoView.getController().setOnConfigurationChangedNewConfig(newConfig);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // player stays null if playback never started; the view is released either way.
        if (player != null) {
            player.release();
        }
        mVideoView.release();

    }

}
