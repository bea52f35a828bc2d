/*
 * Adapts ExoPlayer to the AbsMediaEngine contract so the owning player can drive playback without
 * touching ExoPlayer directly. prepare posts a job to handler that builds the player and a single
 * concatenated source from the player's URLs, picking an RTMP, HLS, DASH or extractor source per
 * URL, optionally read through a shared on-disk LRU cache. ExoPlayer and analytics callbacks are
 * translated into numeric onInfo codes and into completion, seek and error calls on the owning
 * player, mostly posted to handler. The isCached flag is set when a URL is a local file or already
 * fully cached; it makes the buffered percentage report 100 and the network speed report 0.
 */
package com.example.asd.playerlib.player.engine;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.TrafficStats;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;

import androidx.annotation.Size;

import com.example.asd.playerlib.R;
import com.example.asd.playerlib.core.ConstConfig;
import com.example.asd.playerlib.player.AbsMediaEngine;
import com.example.asd.playerlib.player.AbsMediaPlayer;
import com.example.asd.playerlib.player.DaMediaSource;
import com.example.asd.playerlib.player.EventLogger;
import com.example.asd.playerlib.player.LogRecord;
import com.example.asd.playerlib.util.Util;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.ext.rtmp.RtmpDataSourceFactory;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheSpan;
import com.google.android.exoplayer2.upstream.cache.CacheUtil;
import com.google.android.exoplayer2.upstream.cache.ContentMetadata;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Set;

public class ExoMediaEngine extends AbsMediaEngine implements Player.EventListener, AnalyticsListener {
    public SimpleExoPlayer exoPlayer;
    private DefaultTrackSelector mTrackSelector;
    private MediaSource mediaSource;
    /**
     * Starts true so the first STATE_READY in onPlayerStateChanged reports rotation and duration
     * exactly once; it is then cleared.
     */
    private boolean isPreparing = true;
    private boolean isCompleted; // 是否播放完成
    private boolean isBuffering; // 是否正在缓冲中
    /**
     * Static, so every engine instance shares one cache; it is created lazily by
     * getCacheSingleInstance.
     */
    private static Cache mCache;
    private EventLogger eventLogger;
    /**
     * Code passed to onInfo on a position discontinuity, with the ExoPlayer reason as the extra
     * value.
     */
    private static int ON_POSITION_DISCOUNTINUITY = -60032;
    /**
     * Stored so release can remove the setup job from handler if it has not run yet.
     */
    private Runnable callback;
    private Surface surface;
    /**
     * Previous sample for getNetSpeed, in KB; the two fields update together so each call measures
     * the interval since the last one.
     */
    private long lastTotalRxBytes = 0;
    /**
     * Zero at start, so the first getNetSpeed call divides by the whole epoch time in milliseconds
     * and yields a value near 0.
     */
    private long lastTimeStamp = 0;

    public ExoMediaEngine(AbsMediaPlayer daMediaPlayer) {
        super(daMediaPlayer);
    }

    @Override
    protected void prepare() {
        super.prepare();

        // Setup runs as a handler job rather than inline. If the media source is null, a player is
        // still created but it gets no listeners and is never prepared.
        callback = () -> {
            mTrackSelector = new DefaultTrackSelector();
            eventLogger = new EventLogger(mTrackSelector);
            exoPlayer = ExoPlayerFactory.newSimpleInstance(mContext, mTrackSelector);
            DaMediaSource daMediaSource = getMediaPlayer().getMediaSource();
            if (Util.assertNotNull(daMediaSource)) {
                ConcatenatingMediaSource concatenatedSource = new ConcatenatingMediaSource();
                // Each URL becomes a child of the concatenated source, so the URLs play back to
                // back as one timeline; all of them share the same cache flag and headers.
                for (String uri : daMediaSource.getUrls()) {
                    MediaSource mediaSource = buildMediaSource(uri, daMediaSource.isCacheEnabled(), daMediaSource.getHeaders());
                    concatenatedSource.addMediaSource(mediaSource);
                }
                mediaSource = concatenatedSource;
                // Listeners are registered before prepare so that the first state changes reach
                // onPlayerStateChanged.
                exoPlayer.addListener(this);
                exoPlayer.addListener(eventLogger);
                exoPlayer.addAnalyticsListener(this);

                // 是否循环播放
                if (daMediaPlayer.isLoop()) {
                    exoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
                } else {
                    exoPlayer.setRepeatMode(Player.REPEAT_MODE_OFF);
                }
                // The video surface is attached only if the texture view already has its
                // SurfaceTexture; onSurfaceTextureAvailable calls prepare when the first texture
                // arrives.
                if (Util.assertNotNull(daMediaPlayer.getDaTextureView()) && Util.assertNotNull(daMediaPlayer.getDaTextureView().getSurfaceTexture())) {
                    surface = new Surface(daMediaPlayer.getDaTextureView().getSurfaceTexture());
                    exoPlayer.setVideoSurface(surface);
                }
                exoPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Loading starts here, but playback waits until playWhenReady is set by start,
                // either from the caller or from onPlayerStateChanged.
                exoPlayer.prepare(mediaSource);
            }
        };
        handler.post(callback);

    }

    private MediaSource buildMediaSource(String uri, boolean isCache, Map<String, String> headerMap) {
        // 数据源
        DataSource.Factory mediaDataSourceFactory = getDataSourceFactoryCache(mContext, uri, isCache, headerMap);
        if (uri.startsWith("rtmp")) {
            // 视频源
            RtmpDataSourceFactory rtmpDataSourceFactory = new RtmpDataSourceFactory();
            return new ExtractorMediaSource.Factory(rtmpDataSourceFactory).createMediaSource(Uri.parse(uri));
        } else if (uri.split("\\?")[0].endsWith(".m3u8")) {
            // 视频源
            return new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(Uri.parse(uri));
        } else if (uri.split("\\?")[0].endsWith(".mpd")) {
            // 视频源
            return new DashMediaSource.Factory(mediaDataSourceFactory).createMediaSource(Uri.parse(uri));
        } else {
            // 指明是缓存文件
            if (uri.startsWith("file://")) {
                isCached = true;
            }
            // 视频源
            return new ExtractorMediaSource.Factory(mediaDataSourceFactory).createMediaSource(Uri.parse(uri));
        }
    }

    @Override
    protected void start() {
        if (Util.assertNotNull(exoPlayer)) {
            exoPlayer.setPlayWhenReady(true);
        }
    }

    /**
     * Unlike release, this leaves exoPlayer, the surface and any pending handler job in place.
     */
    @Override
    protected void stop() {
        if (Util.assertNotNull(exoPlayer)) {
            exoPlayer.release();
        }
    }

    @Override
    protected void pause() {
        if (Util.assertNotNull(exoPlayer)) {
            exoPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    protected boolean isPlaying() {
        if (!Util.assertNotNull(exoPlayer)) {
            return false;
        }
        int state = exoPlayer.getPlaybackState();
        switch (state) {
            case Player.STATE_BUFFERING:
            case Player.STATE_READY:
                return exoPlayer.getPlayWhenReady();
            case Player.STATE_IDLE:
            case Player.STATE_ENDED:
            default:
                return false;
        }
    }

    @Override
    protected void release() {
        if (Util.assertNotNull(exoPlayer)) {
            exoPlayer.release();
            exoPlayer = null;
            eventLogger = null;
        }
        if (Util.assertNotNull(handler)) {
            handler.removeCallbacks(callback);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    @Override
    protected void seekTo(long time) {
        if (Util.assertNotNull(exoPlayer)) {
            exoPlayer.seekTo(time);
        }
    }

    @Override
    public long getCurrentPosition() {
        if (Util.assertNotNull(exoPlayer)) {
            return exoPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    protected long getDuration() {
        if (Util.assertNotNull(exoPlayer)) {
            // ExoPlayer reports an unknown duration as a negative constant; this clamps it to 0.
            return exoPlayer.getDuration() > 0 ? exoPlayer.getDuration() : 0;
        }
        return 0;
    }

    @Override
    protected int getBufferedPercentage() {
        if (Util.assertNotNull(exoPlayer)) {
            // Cached or local media reports 100 whatever ExoPlayer has actually loaded.
            return isCached ? 100 : exoPlayer.getBufferedPercentage();
        }
        // -1 tells the caller that no player exists yet.
        return -1;
    }

    protected void setVolume(float leftVolume, float rightVolume) {
        if (Util.assertNotNull(exoPlayer)) {
            // ExoPlayer has a single volume, so the two channels are averaged: 1.0 and 0.0 give
            // 0.5.
            float value = leftVolume / 2 + rightVolume / 2;
            exoPlayer.setVolume(value);
        }
    }

    @Override
    protected void setSpeed(@Size(min = 0) float speed) {
        if (Util.assertNotNull(exoPlayer)) {
            // Only the speed is set; pitch stays at its default.
            PlaybackParameters pp = new PlaybackParameters(speed);
            exoPlayer.setPlaybackParameters(pp);
        }
    }

    @Override
    protected long getNetSpeed() {
        if (isCached) {
            return 0;
        } else {
            if (mContext == null) {
                return 0;
            }
            // When per-UID counting is unsupported the reading is taken as 0; otherwise the
            // device-wide received byte total is converted to KB.
            long nowTotalRxBytes = TrafficStats.getUidRxBytes(mContext.getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);//转为KB
            long nowTimeStamp = System.currentTimeMillis();
            long calculationTime = (nowTimeStamp - lastTimeStamp);
            if (calculationTime == 0) {
                return calculationTime;
            }
            // 毫秒转换
            long speed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / calculationTime);
            lastTimeStamp = nowTimeStamp;
            lastTotalRxBytes = nowTotalRxBytes;
            return speed;
        }
    }

    @Override
    protected void clearCache(String url) {
        // Passing a null directory makes the cache lookup use the app's cache directory; an empty
        // url clears every key.
        clearCache(mContext, null, url);
    }

    /********************** TextureView 回调 *****************/
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The first texture triggers prepare. A later texture, for example after the view is
        // recreated, is attached to the existing player by handing it the TextureView.
        if (surfaceTexture == null) {
            surfaceTexture = surface;
            prepare();
        } else {
            if (Util.assertNotNull(exoPlayer)) {
                exoPlayer.setVideoTextureView(daMediaPlayer.getDaTextureView());
            }
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells TextureView not to release the SurfaceTexture itself, so it can
        // stay alive for reuse.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onVideoSizeChanged(EventTime eventTime, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // Posted so the player is notified on handler's thread.
        handler.post(() -> {
            daMediaPlayer.onVideoSizeChanged(width, height);
        });
    }

    /**
     * Player.EventListener 回调
     *
     * @param playWhenReady Whether playback will proceed when ready.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // 702 is reported only after a 701 set isBuffering, so buffering end and start arrive in
        // pairs.
        if (isBuffering && (playbackState == Player.STATE_READY || playbackState == Player.STATE_ENDED)) {
            // 缓冲结束
            handler.post(() -> daMediaPlayer.onInfo(702, Util.assertNotNull(exoPlayer) ? exoPlayer.getBufferedPercentage() : 0));
            isBuffering = false;
        }
        // These onInfo calls run directly on the callback thread rather than via handler. Code
        // 10001 carries the rotation and -3001 the duration; the int cast truncates durations
        // longer than Integer.MAX_VALUE ms.
        if (isPreparing && playbackState == Player.STATE_READY) {
            LogRecord.d(getMediaPlayer(), "onDuration", "true", "duration", exoPlayer.getDuration() + "");
            if (Util.assertNotNull(exoPlayer.getVideoFormat())) {
                // 视频旋转角度
                getMediaPlayer().onInfo(10001, exoPlayer.getVideoFormat().rotationDegrees);
            }
            // 视频时长
            getMediaPlayer().onInfo(-3001, (int) getDuration());
            // 之前播放状态为播放
            if (getMediaPlayer().isPlayWhenReady()) {
                // Resumes playback only if the player had asked to play before preparation
                // finished.
                getMediaPlayer().start();
            }
            isPreparing = false;
        }
        // Please refer the playback state to the ExoPlayer
        // END called by the player instance when the end of the media has been reached
        // READY MediaPlayer is able to immediately play from the current position
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                // 缓冲开始
                handler.post(() -> daMediaPlayer.onInfo(701, Util.assertNotNull(exoPlayer) ? exoPlayer.getBufferedPercentage() : 0));
                // Clearing isCompleted here lets a later STATE_ENDED report completion again.
                isBuffering = true;
                isCompleted = false;
                break;
            case Player.STATE_ENDED:
                // ExoPlayer can report STATE_ENDED more than once; the flag makes onAutoCompletion
                // fire once per end.
                if (!isCompleted) {
                    isCompleted = true;
                    handler.post(() -> daMediaPlayer.onAutoCompletion());
                }
                break;
            case Player.STATE_READY:
                isCompleted = false;
                break;
        }

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Renderer errors pass the renderer index as extra, source errors -1 and unexpected errors
        // -2; other types are not forwarded.
        switch (error.type) {
            case ExoPlaybackException.TYPE_RENDERER:
                handler.post(() -> getMediaPlayer().onError(-1, error.rendererIndex, error.getCause()));
                break;
            case ExoPlaybackException.TYPE_SOURCE:
                handler.post(() -> getMediaPlayer().onError(-1, -1, error.getCause()));
                break;
            case ExoPlaybackException.TYPE_UNEXPECTED:
                handler.post(() -> getMediaPlayer().onError(-1, -2, error.getCause()));
                break;
        }
    }

    @Override
    public void onRenderedFirstFrame(EventTime eventTime, Surface surface) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onSeekProcessed() {
        // Posted to handler like the other completion callbacks.
        handler.post(() -> getMediaPlayer().onSeekComplete());
    }

    @Override
    public void onPositionDiscontinuity(EventTime eventTime, int reason) {
        // Unlike most callbacks, this is delivered directly, not through handler.
        getMediaPlayer().onInfo(ON_POSITION_DISCOUNTINUITY, reason);
    }

    private DataSource.Factory getDataSourceFactoryCache(Context context, String url, boolean isNeedCache, Map<String, String> headerMap) {
        // When caching is wanted and a cache can be obtained, isCached is refreshed for this URL
        // and the upstream factory is wrapped. FLAG_IGNORE_CACHE_ON_ERROR bypasses the cache after
        // a cache error. A null cache, for example when the folder is locked, falls back to the
        // uncached factory.
        if (isNeedCache) {
            Cache cache = getCacheSingleInstance(context, null);
            if (cache != null) {
                isCached = resolveCacheState(cache, url);
                return new CacheDataSourceFactory(cache, getDataSourceFactory(context, headerMap),
                        CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
            }
        }

        return getDataSourceFactory(context, headerMap);
    }

    /**
     * Returns a {@link DefaultHttpDataSourceFactory}.
     */
    private DataSource.Factory getHttpDataSourceFactory(Context context, Map<String, String> mMapHeadData) {
        // The redirect switch is read from the header map, and the same entry is still sent as a
        // request header by the loop below. A bandwidth meter is attached only when headers are
        // present.
        boolean crossProtocolRedirectEnabled = false;
        if (mMapHeadData != null && mMapHeadData.size() > 0) {
            crossProtocolRedirectEnabled = "true".equals(mMapHeadData.get("allowCrossProtocolRedirects"));
        }
        DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory(
                com.google.android.exoplayer2.util.Util.getUserAgent(context, mContext.getResources().getString(R.string.app_name)),
                mMapHeadData.isEmpty() ? null : new DefaultBandwidthMeter(),
                DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS,
                DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS,
                crossProtocolRedirectEnabled);

        if (mMapHeadData != null && mMapHeadData.size() > 0) {
            for (Map.Entry<String, String> header : mMapHeadData.entrySet()) {
                // !!!! 注意这里将请求参数中的键值对加入到 header 中
                dataSourceFactory.getDefaultRequestProperties().set(header.getKey(), header.getValue());
            }
        }
        return dataSourceFactory;
    }

    private static boolean resolveCacheState(Cache cache, String url) {
        // True means fully cached. An empty url returns true, an empty key false, and no spans
        // false. Otherwise the cached lengths are summed and compared with the stored "exo_len":
        // 600 + 400 against 1000 gives true. A missing length reads as -1, so any non-empty span
        // set counts as complete.
        boolean isCache = true;
        if (!TextUtils.isEmpty(url)) {
            String key = CacheUtil.generateKey(Uri.parse(url));
            if (!TextUtils.isEmpty(key)) {
                NavigableSet<CacheSpan> cachedSpans = cache.getCachedSpans(key);
                if (cachedSpans.size() == 0) {
                    isCache = false;
                } else {
                    long cachedContent = 0;
                    ContentMetadata contentMetadata = cache.getContentMetadata(key);
                    long contentLength = contentMetadata.get("exo_len", -1L);
                    for (CacheSpan cachedSpan : cachedSpans) {
                        cachedContent += cache.getCachedLength(key, cachedSpan.position, cachedSpan.length);
                    }
                    if (cachedContent < contentLength) {
                        isCache = false;
                    }
                }
            } else {
                isCache = false;
            }
        }
        return isCache;
    }


    /**
     * Returns a {@link DataSource.Factory}.
     */
    private DataSource.Factory getDataSourceFactory(Context context, Map<String, String> headerMap) {
        // DefaultDataSourceFactory serves local file and asset URIs itself and delegates network
        // URIs to the HTTP factory built with the headers.
        return new DefaultDataSourceFactory(context, headerMap.isEmpty() ? null : new DefaultBandwidthMeter(),
                getHttpDataSourceFactory(context, headerMap));
    }

    /**
     * 清空url对应的cache，url为空时清空全部cache
     */
    private void clearCache(Context context, File mCacheDir, String url) {
        // Any failure is printed and swallowed, so clearing the cache never throws to the caller.
        try {
            Cache cache = getCacheSingleInstance(context, mCacheDir);
            if (!TextUtils.isEmpty(url)) {
                if (cache != null) {
                    String keys = CacheUtil.generateKey(Uri.parse(url));
                    CacheUtil.remove(cache, keys);
                }
            } else {
                if (cache != null) {
                    Set<String> keys = cache.getKeys();
                    for (String key : keys) {
                        CacheUtil.remove(cache, key);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Synchronized so that concurrent callers cannot build two SimpleCache instances on one
     * folder. The folder is the given directory, or the context's cache directory, plus
     * ConstConfig.ThreadName. Once the cache exists, later directory arguments are ignored. If the
     * folder is already locked, null is returned and callers go uncached.
     */
    public synchronized static Cache getCacheSingleInstance(Context context, File mCacheDir) {
        String cachePath = context.getCacheDir().getAbsolutePath();
        if (mCacheDir != null) {
            cachePath = mCacheDir.getAbsolutePath();
        }
        if (mCache == null) {
            String tmpPath = cachePath + File.separator + ConstConfig.ThreadName;

            boolean contains = SimpleCache.isCacheFolderLocked(new File(tmpPath));

            if (!contains) {
                // The evictor drops the least recently used content once the cache exceeds 512
                // MiB.
                mCache = new SimpleCache(new File(tmpPath),
                        new LeastRecentlyUsedCacheEvictor(512 * 1024 * 1024L));
            }
        }
        return mCache;
    }
}
