/* Stand-in for ExoPlayer 2.9-2.11 (not served): SimpleExoPlayer as a plain player that decodes and downloads
   nothing but keeps the player state honestly:
   - prepare(source) flattens the source into windows (one per leaf source), goes IDLE -> BUFFERING at once and
     BUFFERING -> READY on the next message of the application looper (the calling thread's looper, or the main
     looper). A local file (file:// or a plain path) that does not exist fails with a TYPE_SOURCE error (state IDLE).
   - Window durations: a local .m3u8 playlist is read and its #EXTINF durations are summed (a master playlist is
     followed to its first variant); any other source (remote URLs, local non-HLS files) gets the fixed nominal
     length NOMINAL_DURATION_MS (10 minutes). Before prepare the duration is C.TIME_UNSET.
   - While READY with playWhenReady the position advances with SystemClock.elapsedRealtime() times the playback
     speed; at the end of a window playback moves to the next window (PERIOD_TRANSITION discontinuity), loops to
     the first one with REPEAT_MODE_ALL, or ends (STATE_ENDED).
   - Everything counts as loaded once READY (buffered position = duration).
   - Listener calls are made on the thread that calls the player method, or on the application looper for the
     asynchronous transitions; nothing is reported after release(). */
package com.google.android.exoplayer2;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.TextureView;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.Consumer;

public class SimpleExoPlayer implements Player {
    /** Length given to every window whose real length the stand-in cannot read. */
    public static final long NOMINAL_DURATION_MS = 10 * 60 * 1000L;

    private final Context context;
    /**
     * Stored but never consulted. No tracks are selected and onTracksChanged is never called,
     * unlike in the library's player.
     */
    private final TrackSelector trackSelector;
    private final Looper applicationLooper;
    private final Handler handler;
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<AnalyticsListener> analyticsListeners = new CopyOnWriteArraySet<>();
    private final Runnable windowEndCheck = this::checkWindowEnd;

    private List<BaseMediaSource> windows = new ArrayList<>();
    private long[] durationsMs; // null until READY
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF;
    private PlaybackParameters playbackParameters = PlaybackParameters.DEFAULT;
    private float volume = 1f;
    private int audioStreamType;
    private Surface surface;
    private TextureView textureView;
    private boolean firstFrameReported;
    private boolean released;
    private int windowIndex;
    private long basePositionMs;
    private long baseRealtimeMs;
    private int prepareGeneration;

    protected SimpleExoPlayer(Context context, TrackSelector trackSelector) {
        this.context = context;
        this.trackSelector = trackSelector;
        Looper looper = Looper.myLooper();
        this.applicationLooper = looper != null ? looper : Looper.getMainLooper();
        this.handler = new Handler(applicationLooper);
    }

    // ---------------------------------------------------------------- listeners

    @Override
    public Looper getApplicationLooper() {
        return applicationLooper;
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void addAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.add(listener);
    }

    public void removeAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.remove(listener);
    }

    private void notifyListeners(Consumer<EventListener> event) {
        if (!released) {
            for (EventListener listener : listeners) {
                event.accept(listener);
            }
        }
    }

    private void notifyAnalytics(Consumer<AnalyticsListener> event) {
        if (!released) {
            for (AnalyticsListener listener : analyticsListeners) {
                event.accept(listener);
            }
        }
    }

    private AnalyticsListener.EventTime eventTime() {
        return new AnalyticsListener.EventTime(SystemClock.elapsedRealtime(), windowIndex, getCurrentPosition());
    }

    // ---------------------------------------------------------------- preparation

    public void prepare(MediaSource mediaSource) {
        if (released) {
            return;
        }
        List<BaseMediaSource> leaves = new ArrayList<>();
        if (mediaSource instanceof ConcatenatingMediaSource) {
            leaves.addAll(((ConcatenatingMediaSource) mediaSource).getLeafSources());
        } else if (mediaSource instanceof BaseMediaSource) {
            leaves.add((BaseMediaSource) mediaSource);
        } else {
            // The library's player accepts any MediaSource. This stub throws for any source that
            // is neither a ConcatenatingMediaSource nor a BaseMediaSource.
            throw new IllegalArgumentException("unsupported media source: " + mediaSource);
        }
        final int generation = ++prepareGeneration;
        handler.removeCallbacks(windowEndCheck);
        windows = leaves;
        durationsMs = null;
        windowIndex = 0;
        basePositionMs = 0;
        baseRealtimeMs = SystemClock.elapsedRealtime();
        firstFrameReported = false;
        setState(STATE_BUFFERING);
        notifyListeners(l -> l.onLoadingChanged(true));
        handler.post(() -> {
            if (generation == prepareGeneration) {
                finishPreparing();
            }
        });
    }

    private void finishPreparing() {
        if (released) {
            return;
        }
        long[] durations = new long[windows.size()];
        try {
            for (int i = 0; i < durations.length; i++) {
                durations[i] = readDuration(windows.get(i));
            }
        } catch (IOException e) {
            notifyListeners(l -> l.onLoadingChanged(false));
            final ExoPlaybackException error = ExoPlaybackException.createForSource(e);
            notifyListeners(l -> l.onPlayerError(error));
            setState(STATE_IDLE);
            return;
        }
        durationsMs = durations;
        final Timeline timeline = new Timeline(durations);
        notifyListeners(l -> l.onTimelineChanged(timeline, null, TIMELINE_CHANGE_REASON_PREPARED));
        notifyListeners(l -> l.onLoadingChanged(false));
        if (durations.length == 0) {
            setState(STATE_ENDED);
            return;
        }
        setState(STATE_READY);
        Surface output = surface != null ? surface
                : textureView != null && textureView.getSurfaceTexture() != null ? new Surface(textureView.getSurfaceTexture()) : null;
        if (output != null && !firstFrameReported) {
            firstFrameReported = true;
            // Only analytics listeners hear of the first frame here, and they hear of it at the
            // moment READY is reached. The library's player also tells its video listeners, and
            // only after a frame has really been rendered.
            notifyAnalytics(l -> l.onRenderedFirstFrame(eventTime(), output));
        }
    }

    /** Local files must exist; a local HLS playlist gives its real length, anything else the nominal one. */
    private static long readDuration(BaseMediaSource source) throws IOException {
        File file = localFile(source.getUri());
        if (file == null) {
            return NOMINAL_DURATION_MS;
        }
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        if (source.isHlsPlaylist()) {
            long ms = playlistDurationMs(file, 0);
            if (ms > 0) {
                return ms;
            }
        }
        return NOMINAL_DURATION_MS;
    }

    private static File localFile(Uri uri) {
        String scheme = uri.getScheme();
        if ((scheme == null || "file".equalsIgnoreCase(scheme)) && uri.getPath() != null) {
            return new File(uri.getPath());
        }
        return null;
    }

    private static long playlistDurationMs(File playlist, int depth) throws IOException {
        double seconds = 0;
        boolean variantNext = false;
        try (BufferedReader reader = new BufferedReader(new FileReader(playlist))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("#EXTINF:")) {
                    String value = line.substring(8);
                    int comma = value.indexOf(',');
                    try {
                        seconds += Double.parseDouble(comma >= 0 ? value.substring(0, comma) : value);
                    } catch (NumberFormatException ignored) {
                        // a malformed entry adds nothing
                    }
                } else if (line.startsWith("#EXT-X-STREAM-INF")) {
                    variantNext = true;
                } else if (variantNext && !line.isEmpty() && !line.startsWith("#")) {
                    // master playlist: the first local variant gives the length
                    Uri variant = Uri.parse(line);
                    File variantFile = variant.getScheme() == null && !line.startsWith("/")
                            ? new File(playlist.getParentFile(), line) : localFile(variant);
                    return variantFile != null && variantFile.isFile() && depth < 3
                            ? playlistDurationMs(variantFile, depth + 1) : 0;
                }
            }
        }
        return Math.round(seconds * 1000);
    }

    // ---------------------------------------------------------------- playback clock

    private boolean isAdvancing() {
        return !released && state == STATE_READY && playWhenReady;
    }

    /** Freezes the current position as the new base, before anything that changes how the clock runs. */
    private void rebase() {
        basePositionMs = getCurrentPosition();
        baseRealtimeMs = SystemClock.elapsedRealtime();
    }

    private void scheduleWindowEndCheck() {
        handler.removeCallbacks(windowEndCheck);
        if (isAdvancing() && durationsMs != null) {
            long remainingMs = Math.max(0, durationsMs[windowIndex] - getCurrentPosition());
            handler.postDelayed(windowEndCheck, (long) Math.ceil(remainingMs / playbackParameters.speed));
        }
    }

    private void checkWindowEnd() {
        if (!isAdvancing() || durationsMs == null) {
            return;
        }
        if (getCurrentPosition() < durationsMs[windowIndex]) {
            scheduleWindowEndCheck();
            return;
        }
        if (windowIndex + 1 < windows.size() || repeatMode == REPEAT_MODE_ALL) {
            windowIndex = (windowIndex + 1) % windows.size();
            basePositionMs = 0;
            baseRealtimeMs = SystemClock.elapsedRealtime();
            reportDiscontinuity(DISCONTINUITY_REASON_PERIOD_TRANSITION);
            scheduleWindowEndCheck();
        } else {
            basePositionMs = durationsMs[windowIndex];
            baseRealtimeMs = SystemClock.elapsedRealtime();
            setState(STATE_ENDED);
        }
    }

    private void setState(int newState) {
        rebase();
        boolean changed = state != newState;
        state = newState;
        if (changed) {
            final boolean pwr = playWhenReady;
            notifyListeners(l -> l.onPlayerStateChanged(pwr, newState));
        }
        scheduleWindowEndCheck();
    }

    private void reportDiscontinuity(int reason) {
        notifyListeners(l -> l.onPositionDiscontinuity(reason));
        notifyAnalytics(l -> l.onPositionDiscontinuity(eventTime(), reason));
    }

    // ---------------------------------------------------------------- Player

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (released || this.playWhenReady == playWhenReady) {
            return;
        }
        rebase();
        this.playWhenReady = playWhenReady;
        final int current = state;
        notifyListeners(l -> l.onPlayerStateChanged(playWhenReady, current));
        scheduleWindowEndCheck();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        if (released || this.repeatMode == repeatMode) {
            return;
        }
        this.repeatMode = repeatMode;
        notifyListeners(l -> l.onRepeatModeChanged(repeatMode));
    }

    @Override
    public int getRepeatMode() {
        return repeatMode;
    }

    @Override
    public void seekTo(long positionMs) {
        seekTo(windowIndex, positionMs);
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        if (released) {
            return;
        }
        if (windowIndex < 0 || (!windows.isEmpty() && windowIndex >= windows.size())) {
            // The library's player throws IllegalSeekPositionException for a bad window index.
            // This stub throws IndexOutOfBoundsException instead, so catch blocks written for the
            // library's exception do not see it.
            throw new IndexOutOfBoundsException("window " + windowIndex);
        }
        this.windowIndex = windowIndex;
        long duration = getDuration();
        basePositionMs = Math.max(0, duration == C.TIME_UNSET ? positionMs : Math.min(positionMs, duration));
        baseRealtimeMs = SystemClock.elapsedRealtime();
        reportDiscontinuity(DISCONTINUITY_REASON_SEEK);
        if (state == STATE_ENDED) {
            setState(STATE_READY);
        } else {
            scheduleWindowEndCheck();
        }
        final int generation = prepareGeneration;
        handler.post(() -> {
            if (generation == prepareGeneration) {
                notifyListeners(EventListener::onSeekProcessed);
            }
        });
    }

    @Override
    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        PlaybackParameters parameters = playbackParameters == null ? PlaybackParameters.DEFAULT : playbackParameters;
        if (released || parameters.equals(this.playbackParameters)) {
            return;
        }
        rebase();
        this.playbackParameters = parameters;
        notifyListeners(l -> l.onPlaybackParametersChanged(parameters));
        scheduleWindowEndCheck();
    }

    @Override
    public PlaybackParameters getPlaybackParameters() {
        return playbackParameters;
    }

    @Override
    public void release() {
        if (released) {
            return;
        }
        rebase();
        released = true;
        state = STATE_IDLE;
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        analyticsListeners.clear();
        surface = null;
        textureView = null;
    }

    @Override
    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    @Override
    public long getDuration() {
        return durationsMs == null || durationsMs.length == 0 ? C.TIME_UNSET : durationsMs[windowIndex];
    }

    @Override
    public long getCurrentPosition() {
        long position = basePositionMs;
        if (isAdvancing()) {
            position += (long) ((SystemClock.elapsedRealtime() - baseRealtimeMs) * playbackParameters.speed);
        }
        long duration = getDuration();
        return duration == C.TIME_UNSET ? position : Math.min(position, duration);
    }

    @Override
    public long getBufferedPosition() {
        return (state == STATE_READY || state == STATE_ENDED) && getDuration() != C.TIME_UNSET
                ? getDuration() : getCurrentPosition();
    }

    @Override
    public int getBufferedPercentage() {
        long duration = getDuration();
        // A zero duration gives 0 here, while the library's player returns 100 for it.
        if (duration == C.TIME_UNSET || duration <= 0) {
            return 0;
        }
        return (int) Math.max(0, Math.min(100, getBufferedPosition() * 100 / duration));
    }

    // ---------------------------------------------------------------- audio / video

    public void setVolume(float audioVolume) {
        volume = Math.max(0f, Math.min(1f, audioVolume));
    }

    public float getVolume() {
        return volume;
    }

    public void setAudioStreamType(int streamType) {
        // The stream type is only stored. The library's player turns it into audio attributes for
        // its audio output, but this stub plays no audio, so the volume is likewise only stored.
        audioStreamType = streamType;
    }

    public void setVideoSurface(Surface surface) {
        this.surface = surface;
        this.textureView = null;
    }

    public void setVideoTextureView(TextureView textureView) {
        this.textureView = textureView;
        this.surface = null;
    }

    /** Nothing is decoded by the stand-in: no format. */
    public Format getVideoFormat() {
        return null;
    }

    /** Nothing is decoded by the stand-in: no format. */
    public Format getAudioFormat() {
        return null;
    }

    /** No decoder runs in the stand-in: no counters. */
    public DecoderCounters getVideoDecoderCounters() {
        return null;
    }

    /** No decoder runs in the stand-in: no counters. */
    public DecoderCounters getAudioDecoderCounters() {
        return null;
    }
}
