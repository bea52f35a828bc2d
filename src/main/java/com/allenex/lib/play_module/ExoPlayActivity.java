/*
 * Plays a fixed set of HLS streams in a full-screen screen built on ExoPlayer and a custom
 * PlayerView. initView looks up the PlayerView and turns on its lock-screen option. initData then
 * builds the player, attaches it to that view, queues the streams and starts playback, so it needs
 * initView to have run first or playerView is null. Configuration changes and key presses are
 * forwarded to the view, and onDestroy releases both the player and the view.
 */
package com.allenex.lib.play_module;

import android.content.res.Configuration;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import com.allenex.lib.base_module.core.BaseActivity;
import com.allenex.lib.play_module.customEoxPlayer.PlayerView;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放界面exoplayer
 */
public class ExoPlayActivity extends BaseActivity {
    private PlayerView playerView;
    private SimpleExoPlayer player;
    private DataSource.Factory mediaDataSourceFactory;

    /**
     * Filled in initData with two lists, each holding true, false, true.
     */
    private List<List<Boolean>> lists = new ArrayList<>();
    /**
     * HLS playlist addresses: path1, path2 and path3 become the three sources that initData
     * concatenates.
     */
    private String path1 = "http://v.videocloud.example/2b4f/2ba8/57e/79a/3fb161bdfa8105fffcec6b34c5eebcce/video.m3u8";
    private String path2 = "https://devstreaming-cdn.apple.com/videos/streaming/examples/bipbop_16x9/bipbop_16x9_variant.m3u8";
    private String path3 = "http://v.videocloud.example/2b4f/2ba8/751/8ab/1311eea68a3fd34cd751ac3425dc6da5/video.m3u8";
    private String path = "http://edu.videocloud.example/5f6086d/2f48/5a9/755/51a9a732c88df49c0562d664316e180b/video.m3u8";
    private TextView textView;


    @Override
    public int getLayoutId() {
        return R.layout.exo_activity_play;
    }

    @Override
    public void initView() {

        playerView = findViewById(R.id.play);
        playerView.requestFocus();
        // Lock-screen support is switched on first, and the next call supplies its two icons; both
        // are features of the custom PlayerView.
        playerView.setNeedLockScreen(true);
        playerView.setLockScreenImage(R.mipmap.ic_launcher, R.mipmap.back_home_nor_icon);
    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    @Override
    protected boolean isNeedSetStatusBar() {
        return false;
    }

    @Override
    public void initData() {
        // Resets and reapplies ImmersionBar for this activity; onDestroy pairs this with
        // destroy().
        ImmersionBar.with(this).reset();
        ImmersionBar.with(this).init();
        // User-agent string sent with every HTTP request for playlist and segment data.
        String userAgent = Util.getUserAgent(this, "mt");
        // One bandwidth meter is shared by two users. The data source factory reports transfer
        // sizes and times to it, and the adaptive track selection reads its estimate to pick a
        // variant bitrate.
        DefaultBandwidthMeter meter = new DefaultBandwidthMeter();

        mediaDataSourceFactory = new DefaultDataSourceFactory(this, userAgent, meter);
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(meter);
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        // Because the player uses the adaptive selector, HLS variant streams can switch quality as
        // the measured bandwidth changes.
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
        // The listener only logs. It records the buffered position when loading starts or stops,
        // the play flag and state on each state change, and the error message on failure; the
        // other callbacks are empty.
        player.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Log.e("TAG", "time  buffer"+player.getBufferedPosition());
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.e("TAG", "playWhenReady"+playWhenReady+"   "+playbackState);
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.e("TAG", "ExoPlaybackException"+error.getMessage());
            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onSeekProcessed() {

            }
        });

        // Speed 1 and pitch 1, which is normal playback.
        PlaybackParameters playbackParameters = new PlaybackParameters(1f, 1f);
        player.setPlaybackParameters(playbackParameters);
        //播放器绑定control
        playerView.setPlayer(player);
        //创建视频源
        MediaSource media1 = new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(Uri.parse(path1));
        MediaSource media2= new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(Uri.parse(path2));
        MediaSource media3= new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(Uri.parse(path3));
        // The same three source objects go into both inner concatenations, and the root lists
        // those two concatenations in order.
        MediaSource[] matchRouteArray= {media1, media2, media3};
        ConcatenatingMediaSource firstConcatenated = new ConcatenatingMediaSource(matchRouteArray);
        MediaSource[] matchRouteArray2 = { media1, media2, media3};
        ConcatenatingMediaSource secondConcatenated = new ConcatenatingMediaSource(matchRouteArray2);
        MediaSource[] matchRouteArray3 = { firstConcatenated, secondConcatenated };
        ConcatenatingMediaSource concatenatingMediaSource = new ConcatenatingMediaSource(matchRouteArray3);
            // Both branches add the same flags, so lists ends up holding two lists of true, false,
            // true.
            for (int i = 0; i < 2; i++) {
                List<Boolean> list = new ArrayList<>();
                if (i==0) {
                    list.add(true);
                    list.add(false);
                    list.add(true);
                    lists.add(list);
                } else {
                    list.add(true);
                    list.add(false);
                    list.add(true);
                    lists.add(list);
                }
            }

        //绑定播放源
        player.prepare(concatenatingMediaSource);
        // Because prepare was called just before, playback begins as soon as enough data has
        // buffered.
        player.setPlayWhenReady(true);
        // Passes 5000 to the custom controller once the player is attached and prepared.
        playerView.getController().setPosition(5000);
    }




    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the ExoPlayer's decoders and loaders before the view that displays it is
        // released.
        player.release();
        playerView.release();
        ImmersionBar.with(this).destroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Hands the new configuration, such as an orientation change, to the custom controller.
        playerView.getController().setOnConfigurationChangedNewConfig(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The PlayerView gets the first chance at every key. When it returns true, the event is
        // consumed and the activity's default handling, such as finishing on Back, is skipped.
        if (playerView.setOnKeyDown(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void userLoginOtherPlace(String msg) {

    }

}
