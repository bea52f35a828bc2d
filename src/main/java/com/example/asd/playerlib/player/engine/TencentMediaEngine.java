/*
 * Adapts a TXLivePlayer to AbsMediaEngine for live streams. prepare creates the player, derives
 * the play type from the current URL with Util.checkLiveUrl, and binds a new Surface from the
 * texture view. isPause decides whether start resumes or begins a fresh startPlay. isInit limits
 * the -3001 report to the first 2001 event after each prepare. onPlayEvent maps the player's event
 * codes onto the owner's onInfo, onError and onAutoCompletion, mostly through the handler.
 * Duration, position and buffering are always reported as 0, and network speed comes from
 * TrafficStats deltas between calls.
 */
package com.example.asd.playerlib.player.engine;

import android.graphics.SurfaceTexture;
import android.net.TrafficStats;
import android.os.Bundle;
import android.view.Surface;

import com.example.asd.playerlib.player.AbsMediaEngine;
import com.example.asd.playerlib.player.AbsMediaPlayer;
import com.example.asd.playerlib.player.DaMediaSource;
import com.example.asd.playerlib.player.LogRecord;
import com.example.asd.playerlib.util.Util;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayer;

public class TencentMediaEngine extends AbsMediaEngine implements ITXLivePlayListener {

    private TXLivePlayer mLivePlayer;
    private int mPlayType;
    private String mPlayUrl;
    /**
     * isInit is set by the first 2001 event and cleared by prepare and release; isPause is set by
     * pause and cleared by prepare, stop and release.
     */
    private boolean isInit, isPause;
    private Surface mSurface;


    /**
     * Baseline in KB from the previous getNetSpeed call; starts at 0.
     */
    private long lastTotalRxBytes = 0;

    /**
     * Wall-clock time of the previous getNetSpeed call; starts at 0.
     */
    private long lastTimeStamp = 0;


    public TencentMediaEngine(AbsMediaPlayer daMediaPlayer) {
        super(daMediaPlayer);
    }

    @Override
    protected void prepare() {
        super.prepare();
        isPause = false;
        isInit = false;
        mLivePlayer = new TXLivePlayer(mContext);
        mLivePlayer.setRenderMode(1);
        mLivePlayer.setPlayListener(this);
        DaMediaSource daMediaSource = getMediaPlayer().getMediaSource();
        mPlayType = Util.checkLiveUrl(daMediaSource.getCurrentUrl());
        mPlayUrl = daMediaSource.getCurrentUrl();
        // A second prepare releases the previous Surface before wrapping the texture view's
        // current SurfaceTexture in a new one.
        if (mSurface != null) {
            mSurface.release();
        }
        mSurface = new Surface(daMediaPlayer.getDaTextureView().getSurfaceTexture());
        mLivePlayer.setSurface(mSurface);
        if (getMediaPlayer().isPlayWhenReady()) {
            // Goes through the owner's start rather than the engine's start, so playback begins at
            // once when play-when-ready is set.
            getMediaPlayer().start();
        }
    }

    @Override
    protected void start() {
        if (Util.assertNotNull(mLivePlayer)) {
            // Only pause() sets isPause, and prepare, stop and release clear it.
            if (isPause) {
                mLivePlayer.resume();
            } else {
                mLivePlayer.startPlay(mPlayUrl, mPlayType);
            }
        }


    }

    @Override
    protected void stop() {
        if (Util.assertNotNull(mLivePlayer)) {
            isPause = false;
            mLivePlayer.pause();
            mLivePlayer.stopPlay(true);
        }

    }

    @Override
    protected void pause() {
        if (Util.assertNotNull(mLivePlayer)) {
            isPause = true;
            mLivePlayer.pause();
        }

    }

    @Override
    protected boolean isPlaying() {
        if (Util.assertNotNull(mLivePlayer)) {
            return mLivePlayer.isPlaying();
        }
        return false;
    }

    @Override
    protected void release() {
        if (mLivePlayer != null) {
            isPause = false;
            mLivePlayer.stopPlay(false);
            // Nulling the player makes the null-checked methods do nothing until the next prepare.
            mLivePlayer = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        isInit = false;
    }

    @Override
    protected void seekTo(long time) {
        if (mLivePlayer != null) {
            mLivePlayer.seek((int) time);
        }
    }

    @Override
    protected long getDuration() {
        return 0;
    }


    @Override
    protected int getBufferedPercentage() {
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    protected void setSpeed(float speed) {

    }

    @Override
    protected long getNetSpeed() {
        if (mContext == null) {
            return 0;
        } else {
            long nowTotalRxBytes;

            // The per-app counter is only tested for support; the value measured is the
            // device-wide receive total in KB.
            if ((TrafficStats.getUidRxBytes(mContext.getApplicationInfo().uid)) == TrafficStats.UNSUPPORTED) {
                nowTotalRxBytes = 0;
            } else {
                nowTotalRxBytes = (TrafficStats.getTotalRxBytes()) / 1024;//转为KB
            }

            long nowTimeStamp = System.currentTimeMillis();
            long calculationTime = nowTimeStamp - lastTimeStamp;

            // Returns 0 when two calls land in the same millisecond, which avoids dividing by
            // zero.
            if (calculationTime == 0) {
                return calculationTime;
            }
            // Example: previous 10240 KB at t=5000 ms, now 10752 KB at t=6000 ms, gives (512 *
            // 1000) / 1000 = 512 KB/s.
            long speed = (nowTotalRxBytes - lastTotalRxBytes) * 1000 / calculationTime;//KB/s
            lastTimeStamp = nowTimeStamp;
            lastTotalRxBytes = nowTotalRxBytes;

            return speed;
        }
    }


    @Override
    protected void clearCache(String url) {

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (surfaceTexture == null) {
            surfaceTexture = surface;
            prepare();
        } else {
            daMediaPlayer.getDaTextureView().setSurfaceTexture(surfaceTexture);
        }
        // Runs after the first-time prepare, so the player created there already gets the view
        // size.
        if (Util.assertNotNull(mLivePlayer)) {
            mLivePlayer.setSurfaceSize(width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onPlayEvent(int event, Bundle param) {

        switch (event) {
            // 播放事件
            case 2001: {
                LogRecord.d(getMediaPlayer(), "onTencentEngineInfo", "true", "onInfo", "连接服务器成功");
                if (!isInit) {
                    // -3001: duration changed
                    getMediaPlayer().onInfo(-3001, (int) getDuration());
                    // Flips false to true, so later 2001 events only log until release or prepare
                    // clears it.
                    isInit = !isInit;
                }
                break;
            }
            case 2002:
                LogRecord.d(getMediaPlayer(), "onTencentEngineInfo", "true", "onInfo", "rtmp开始拉流");
                break;
            // 播放错误
            case -1313:
            // These codes are all reported as onError with what -2 and the event code as extra.
            case -2301:
            case -2302:
            case -2303:
            case -2304:
            case -2305:
            case -2306:
            case -2307:
            case -1303:
            case -1304:
            case -1305:
            case -1306:
                LogRecord.d(getMediaPlayer(), "onTencentEngineInfo", "true", "onInfo", "PLAY_ERROR");
                handler.post(() -> {
                    getMediaPlayer().onError(-2, event, null);
                });

                break;
            // The play-begin event is passed to the owner as info 702 and the loading event 2007
            // as 701.
            case 2004:
                LogRecord.d(getMediaPlayer(), "onTencentEngineInfo", "true", "onInfo", "开始播放");
                handler.post(() -> {
                    getMediaPlayer().onInfo(702, 0);
                });
                break;
            case 2103:

                LogRecord.d(getMediaPlayer(), "onTencentEngineInfo", "true", "onInfo", "PLAY_WARNING_RECONNECT");

                break;

            case 2006:
                LogRecord.d(getMediaPlayer(), "onTencentEngineInfo", "true", "onInfo", "播放结束");
                handler.post(() -> {
                    getMediaPlayer().onAutoCompletion();
                });
                break;
            case 2007:
                LogRecord.d(getMediaPlayer(), "onTencentEngineInfo", "true", "onInfo", "start Loading");
                handler.post(() -> {
                    getMediaPlayer().onInfo(701, 0);
                });

                break;
            case 2008:
                LogRecord.d(getMediaPlayer(), "onTencentEngineInfo", "true", "onInfo", "正在解码");

                break;
            default:
                break;

        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {
    }
}
