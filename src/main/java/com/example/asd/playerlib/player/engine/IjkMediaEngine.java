/*
 * Drives an IjkMediaPlayer for an AbsMediaPlayer owner: it builds and configures the native player
 * in prepare, then forwards the player's listener callbacks back to the owner through the shared
 * handler. The first onSurfaceTextureAvailable stores the texture and calls prepare. The posted
 * prepare block creates the player, applies the fixed options and then the caller's option models,
 * attaches the surface and URL, and calls prepareAsync. Control methods check ijkMediaPlayer with
 * Util.assertNotNull before touching it. onPrepared reports the duration and starts playback when
 * the owner asks for play-when-ready, while bufferProgress and isCached feed the buffering and
 * speed getters.
 */
package com.example.asd.playerlib.player.engine;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.Surface;

import com.example.asd.playerlib.player.AbsMediaEngine;
import com.example.asd.playerlib.player.AbsMediaPlayer;
import com.example.asd.playerlib.player.DaMediaSource;
import com.example.asd.playerlib.player.LogRecord;
import com.example.asd.playerlib.player.VideoOptionModel;
import com.example.asd.playerlib.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public class IjkMediaEngine extends AbsMediaEngine implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnVideoSizeChangedListener
        , IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnBufferingUpdateListener
        , IMediaPlayer.OnSeekCompleteListener {


    public IjkMediaPlayer ijkMediaPlayer;

    /**
     * Declared but not read by anything in this class.
     */
    private boolean isPreparing = true;
    /**
     * Last percentage from onBufferingUpdate; it stays -1 until the first update arrives, so
     * getBufferedPercentage returns -1 for an uncached source before buffering starts.
     */
    private int bufferProgress = -1;
    /**
     * Wraps the texture view's SurfaceTexture; created in prepare and released in release after
     * the player.
     */
    private Surface surface;


    /**
     * Shared by every instance and passed to native_setLogLevel on each prepare.
     */
    private static int logLevel = IjkMediaPlayer.IJK_LOG_SILENT;

    public IjkMediaEngine(AbsMediaPlayer daMediaPlayer) {
        super(daMediaPlayer);
        videoOptionModels = new ArrayList<>();
    }


    @Override
    protected void prepare() {
        super.prepare();
        // Everything from player creation to prepareAsync runs inside one posted task, so
        // ijkMediaPlayer stays null until the handler runs it.
        handler.post(() -> {
            ijkMediaPlayer = new IjkMediaPlayer();
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100L);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 1L);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "reconnect", 5L);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "enable-accurate-seek", 1L);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1L);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0L);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
            // With start-on-prepared off, playback does not begin on its own; onPrepared calls the
            // owner's start only when isPlayWhenReady is true.
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48L);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 1024 * 1024);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "allowed_extensions", "ALL");
            //允许使用的协议
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "protocol_whitelist", "crypto,file,http,https,tcp,tls,udp,rtmp");
            // Runs after the fixed options above, so any model naming the same option is applied
            // later.
            initIjkOption(ijkMediaPlayer, videoOptionModels);
            //注册监听回调
            ijkMediaPlayer.setOnPreparedListener(this);
            ijkMediaPlayer.setOnVideoSizeChangedListener(this);
            ijkMediaPlayer.setOnCompletionListener(this);
            ijkMediaPlayer.setOnErrorListener(this);
            ijkMediaPlayer.setOnInfoListener(this);
            ijkMediaPlayer.setOnBufferingUpdateListener(this);
            ijkMediaPlayer.setOnSeekCompleteListener(this);
            IjkMediaPlayer.native_setLogLevel(logLevel);
            ijkMediaPlayer.setLogEnabled(false);
            // Returns true for every native invoke event without looking at its code or bundle.
            ijkMediaPlayer.setOnNativeInvokeListener(new IjkMediaPlayer.OnNativeInvokeListener() {
                @Override
                public boolean onNativeInvoke(int i, Bundle bundle) {
                    return true;
                }
            });
            DaMediaSource daMediaSource = daMediaPlayer.getMediaSource();
            if (Util.assertNotNull(daMediaSource)) {
                String url = daMediaSource.getCurrentUrl();
                if (url.startsWith("rtmp")) {
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
                } else if (url.startsWith("file://")) {
                    isCached = true;
                }
                //播放地址
                try {
                    ijkMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    ijkMediaPlayer.setScreenOnWhilePlaying(true);
                    // A surface is attached only when both the texture view and its SurfaceTexture
                    // exist; otherwise the data source is still set, with no surface.
                    if (Util.assertNotNull(daMediaPlayer.getDaTextureView()) && Util.assertNotNull(daMediaPlayer.getDaTextureView().getSurfaceTexture())) {
                        surface = new Surface(daMediaPlayer.getDaTextureView().getSurfaceTexture());
                        ijkMediaPlayer.setSurface(surface);
                    }
                    ijkMediaPlayer.setDataSource(url);
                    ijkMediaPlayer.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                    // Reported from inside the posted task as onError(1, 1, e), so a bad URL
                    // surfaces through the same path as playback errors.
                    getMediaPlayer().onError(1, 1, e);
                }
            }
        });

    }

    /**
     * Null or empty lists are skipped; each model goes to the long overload when its value type is
     * 0 and to the string overload otherwise.
     */
    private void initIjkOption(IjkMediaPlayer ijkMediaPlayer, List<VideoOptionModel> optionModelList) {
        if (optionModelList != null && optionModelList.size() > 0) {
            for (VideoOptionModel videoOptionModel : optionModelList) {
                // 0 = long value, otherwise string value
                if (videoOptionModel.getValueType() == 0) {
                    ijkMediaPlayer.setOption(videoOptionModel.getCategory(), videoOptionModel.getName(), videoOptionModel.getValueInt());
                } else {
                    ijkMediaPlayer.setOption(videoOptionModel.getCategory(), videoOptionModel.getName(), videoOptionModel.getValueString());
                }
            }
        }
    }

    @Override
    protected void start() {
        if (Util.assertNotNull(ijkMediaPlayer)) {
            try {
                ijkMediaPlayer.start();
            } catch (Exception e) {
                // The failure is posted so the owner receives onError on the handler, as with the
                // callback errors.
                handler.post(() -> {
                    getMediaPlayer().onError(1, 1, e);
                });
            }
        }
    }

    @Override
    protected void stop() {
        if (Util.assertNotNull(ijkMediaPlayer)) {
            ijkMediaPlayer.stop();
        }
    }

    @Override
    protected void pause() {
        if (Util.assertNotNull(ijkMediaPlayer)) {
            try {
                ijkMediaPlayer.pause();
            } catch (Exception ignored) {

            }
        }
    }

    @Override
    protected boolean isPlaying() {
        if (Util.assertNotNull(ijkMediaPlayer)) {
            return ijkMediaPlayer.isPlaying();
        }
        return false;
    }

    @Override
    protected void release() {
        if (Util.assertNotNull(ijkMediaPlayer)) {
            // Reset runs before release, and the Surface is released only after the player has let
            // go of it.
            ijkMediaPlayer.reset();
            ijkMediaPlayer.release();
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    @Override
    protected void seekTo(long time) {

        if (Util.assertNotNull(ijkMediaPlayer)) {
            try {
                ijkMediaPlayer.seekTo(time);
            } catch (Exception ignored) {

            }
        }
    }


    @Override
    protected long getDuration() {
        if (Util.assertNotNull(ijkMediaPlayer)) {
            return ijkMediaPlayer.getDuration();
        }
        return 0;
    }

    @Override
    protected int getBufferedPercentage() {
        if (isCached) return 100;
        return bufferProgress;
    }

    @Override
    public long getCurrentPosition() {
        if (Util.assertNotNull(ijkMediaPlayer)) {
            return ijkMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    protected void setVolume(float left, float right) {
        if (Util.assertNotNull(ijkMediaPlayer)) {
            ijkMediaPlayer.setVolume(left, right);
        }
    }

    @Override
    protected void setSpeed(float speed) {
        if (Util.assertNotNull(ijkMediaPlayer)) {
            // Zero or negative speeds are ignored and the current rate stays.
            if (speed > 0.0F) {
                ijkMediaPlayer.setSpeed(speed);
            }
        }
    }

    @Override
    protected long getNetSpeed() {
        if (isCached) {
            return 0;
        } else {
            if (Util.assertNotNull(ijkMediaPlayer)) {
                // The player's TCP speed is divided by 1000 with integer division, for example
                // 256700 becomes 256; cached sources skip it and return 0.
                return ijkMediaPlayer.getTcpSpeed() / 1000;
            }
            return 0;
        }
    }

    @Override
    protected void clearCache(String url) {

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The first texture is stored and starts prepare. Later calls put the stored texture back
        // on the view, so the Surface made from it in prepare keeps rendering and no second
        // prepare happens.
        if (surfaceTexture == null) {
            surfaceTexture = surface;
            prepare();
        } else {
            daMediaPlayer.getDaTextureView().setSurfaceTexture(surfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells TextureView not to release the SurfaceTexture, which keeps the
        // stored texture usable when the view comes back.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
        bufferProgress = i;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int i, int i1, int i2, int i3) {
        handler.post(() -> {

            // The size is read from the player when the posted task runs, not taken from the
            // callback arguments.
            getMediaPlayer().onVideoSizeChanged(ijkMediaPlayer.getVideoWidth(), ijkMediaPlayer.getVideoHeight());
        });

    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        handler.post(() -> {
            getMediaPlayer().onError(what, extra, null);
        });

        // Returning true marks the error as handled by this listener.
        return true;
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        handler.post(() -> {
            getMediaPlayer().onAutoCompletion();
        });

    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        handler.post(() -> {
            daMediaPlayer.onInfo(what, extra);
        });
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // The duration is logged here and also reported to the owner below as info -3001.
        LogRecord.d(getMediaPlayer(), "onDuration", "true", "duration", ijkMediaPlayer.getDuration() + "");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{ VideoDecoder:").append(ijkMediaPlayer.getMediaInfo().mVideoDecoderImpl).append(";");
        stringBuilder.append("AudioDecoder:").append(ijkMediaPlayer.getMediaInfo().mAudioDecoderImpl).append(";");
        stringBuilder.append("Format:").append(ijkMediaPlayer.getMediaInfo().mMeta.mFormat).append(";");
        // Each track adds "trackIndex:i,trackType:TYPE,trackLine:(info);". A type outside the six
        // cases adds no type name.
        for (int i = 0; i < ijkMediaPlayer.getTrackInfo().length; i++) {
            stringBuilder.append("trackIndex:").append(i).append(",");
            stringBuilder.append("trackType:");
            switch (ijkMediaPlayer.getTrackInfo()[i].getTrackType()) {
                case ITrackInfo.MEDIA_TRACK_TYPE_AUDIO:
                    stringBuilder.append("MEDIA_TRACK_TYPE_AUDIO,");
                    break;
                case ITrackInfo.MEDIA_TRACK_TYPE_METADATA:
                    stringBuilder.append("MEDIA_TRACK_TYPE_METADATA,");
                    break;
                case ITrackInfo.MEDIA_TRACK_TYPE_SUBTITLE:
                    stringBuilder.append("MEDIA_TRACK_TYPE_SUBTITLE,");
                    break;
                case ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT:
                    stringBuilder.append("MEDIA_TRACK_TYPE_TIMEDTEXT,");
                    break;
                case ITrackInfo.MEDIA_TRACK_TYPE_UNKNOWN:
                    stringBuilder.append("MEDIA_TRACK_TYPE_UNKNOWN,");
                    break;
                case ITrackInfo.MEDIA_TRACK_TYPE_VIDEO:
                    stringBuilder.append("MEDIA_TRACK_TYPE_VIDEO,");
                    break;
            }
            stringBuilder.append("trackLine:(").append(ijkMediaPlayer.getTrackInfo()[i].getInfoInline()).append(");");
        }
        // Removes the final ';', which is the last track's terminator, or the one after Format
        // when there are no tracks, before " }" closes the string. Example: "{
        // VideoDecoder:a;AudioDecoder:b;Format:c;trackIndex:0,trackType:MEDIA_TRACK_TYPE_VIDEO,trackLine:(x)
        // }".
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        stringBuilder.append(" }");
        LogRecord.d(getMediaPlayer(), "onInfo", "true", "MediaInfo", stringBuilder.toString());
        // -3001: duration changed
        handler.post(() -> {
            getMediaPlayer().onInfo(-3001, (int) getDuration());
        });
        if (getMediaPlayer().isPlayWhenReady()) {
            handler.post(() -> {
                getMediaPlayer().start();
            });
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
        handler.post(() -> {
            getMediaPlayer().onSeekComplete();
        });
    }

    /**
     * Opens a MediaMetadataRetriever on the URL and grabs the frame closest to time. Time is in
     * milliseconds and is multiplied by 1000 because getFrameAtTime takes microseconds; null comes
     * back when no frame is found.
     */
    private Bitmap getFirstFrame(String url, long time) {
        MediaMetadataRetriever mMMR = new MediaMetadataRetriever();
        mMMR.setDataSource(url, new HashMap<>());
        mMMR.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        Bitmap bitmap = mMMR.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
        if (bitmap != null) {
            return bitmap;
        }
        return null;
    }
}
