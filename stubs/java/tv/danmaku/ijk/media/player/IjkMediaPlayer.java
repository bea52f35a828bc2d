/* Stand-in for ijkplayer-java 0.8.x (not served): IjkMediaPlayer as a plain player without native code. It keeps
   the player state (idle, initialized, preparing, prepared, started, paused, completed, stopped, error), the
   options, the listeners and a position clock:
   - prepareAsync() answers on the next message of the event looper (the creating thread's looper, or the main
     looper): a local file (file:// or a plain path) that does not exist gives onError(MEDIA_ERROR_UNKNOWN,
     MEDIA_ERROR_IO) (then onCompletion unless handled); otherwise onBufferingUpdate(100) and onPrepared, and
     playback starts by itself unless the player option "start-on-prepared" is 0.
   - Duration: a local .m3u8 playlist is read and its #EXTINF durations summed; any other source gets the fixed
     nominal length NOMINAL_DURATION_MS (10 minutes); 0 before prepared.
   - While started the position advances with SystemClock.elapsedRealtime() times the speed; at the end the
     player completes (onCompletion).
   - Nothing is decoded or downloaded: video size, frame rates, cache sizes, bit rate and TCP speed are 0, the
     decoder is FFP_PROPV_DECODER_UNKNOWN and getTrackInfo() is empty. */
package tv.danmaku.ijk.media.player;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

/**
 * Models playback with a clock and an integer generation rather than by decoding. prepareAsync and
 * seekTo post their callbacks to eventHandler tagged with the current generation. reset and stop
 * (outside IDLE and ERROR) increment it, so a prepare or seek-complete still queued after them is
 * dropped. While STARTED, the position is basePositionMs plus elapsed real time times speed,
 * capped at durationMs. rebase folds that elapsed time into basePositionMs before speed or state
 * changes, so the position stays continuous. scheduleCompletionCheck keeps at most one pending
 * completionCheck, due after the remaining time divided by speed, and checkCompletion reschedules
 * itself if it fires early.
 */
public final class IjkMediaPlayer implements IMediaPlayer {
    public static final long NOMINAL_DURATION_MS = 10 * 60 * 1000L;

    public static final int IJK_LOG_DEFAULT = 1;
    public static final int IJK_LOG_SILENT = 8;

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;

    /** FourCC 'RV32'. */
    public static final int SDL_FCC_RV32 = 0x32335652;

    public static final int FFP_PROPV_DECODER_UNKNOWN = 0;
    public static final int FFP_PROPV_DECODER_AVCODEC = 1;
    public static final int FFP_PROPV_DECODER_MEDIACODEC = 2;

    public interface OnNativeInvokeListener {
        boolean onNativeInvoke(int what, Bundle args);
    }

    private enum State { IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, COMPLETED, STOPPED, ERROR, END }

    private static int logLevel = IJK_LOG_DEFAULT;

    private final Handler eventHandler;
    private final Runnable completionCheck = this::checkCompletion;
    private final Map<Integer, Map<String, Object>> options = new HashMap<>();
    private State state = State.IDLE;
    private String dataSource;
    private long durationMs;
    private long basePositionMs;
    private long baseRealtimeMs;
    private float speed = 1f;
    private boolean startWhenPrepared;
    private int generation;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private int audioStreamType;
    private boolean screenOnWhilePlaying;
    private boolean logEnabled;
    private Surface surface;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnNativeInvokeListener onNativeInvokeListener;

    public IjkMediaPlayer() {
        Looper looper = Looper.myLooper();
        eventHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    /**
     * Only stores the level, which nothing here reads; in ijkplayer this method is native and sets
     * the native library's log level.
     */
    public static void native_setLogLevel(int level) {
        logLevel = level;
    }

    // ---------------------------------------------------------------- options and settings

    public void setOption(int category, String name, long value) {
        optionsOf(category).put(name, value);
    }

    public void setOption(int category, String name, String value) {
        optionsOf(category).put(name, value);
    }

    private Map<String, Object> optionsOf(int category) {
        Map<String, Object> map = options.get(category);
        if (map == null) {
            map = new HashMap<>();
            options.put(category, map);
        }
        return map;
    }

    private long longOption(int category, String name, long defaultValue) {
        Object value = optionsOf(category).get(name);
        if (value instanceof Long) {
            return (Long) value;
        }
        try {
            return value == null ? defaultValue : Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public void setLogEnabled(boolean enable) {
        logEnabled = enable;
    }

    /**
     * The listener is stored but never called in this stub, whereas ijkplayer invokes it from its
     * native layer.
     */
    public void setOnNativeInvokeListener(OnNativeInvokeListener listener) {
        onNativeInvokeListener = listener;
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        audioStreamType = streamtype;
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        screenOnWhilePlaying = screenOn;
    }

    /**
     * Only keeps the reference and no frame is ever drawn to it, whereas ijkplayer hands the
     * surface to its native video output.
     */
    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    /**
     * Stored only, with no audio output to apply it to, whereas ijkplayer passes the volumes to
     * its native audio output.
     */
    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
    }

    /**
     * Values of zero or below are ignored in this stub, while ijkplayer passes the rate to its
     * native playback-rate property without this check.
     */
    public void setSpeed(float speed) {
        if (speed > 0) {
            rebase();
            this.speed = speed;
            scheduleCompletionCheck();
        }
    }

    // ---------------------------------------------------------------- listeners

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    // ---------------------------------------------------------------- lifecycle

    @Override
    public void setDataSource(String path) throws IOException {
        if (state != State.IDLE) {
            throw new IllegalStateException("setDataSource in state " + state);
        }
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("empty data source");
        }
        dataSource = path;
        state = State.INITIALIZED;
    }

    @Override
    public void prepareAsync() {
        if (state != State.INITIALIZED && state != State.STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = State.PREPARING;
        final int current = ++generation;
        eventHandler.post(() -> {
            if (current == generation && state == State.PREPARING) {
                finishPreparing();
            }
        });
    }

    private void finishPreparing() {
        try {
            durationMs = readDurationMs(dataSource);
        } catch (IOException e) {
            state = State.ERROR;
            boolean handled = onErrorListener != null && onErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
            if (!handled && onCompletionListener != null) {
                onCompletionListener.onCompletion(this);
            }
            return;
        }
        basePositionMs = 0;
        baseRealtimeMs = SystemClock.elapsedRealtime();
        state = State.PREPARED;
        if (onBufferingUpdateListener != null) {
            onBufferingUpdateListener.onBufferingUpdate(this, 100);
        }
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(this);
        }
        if (state == State.PREPARED && (startWhenPrepared || longOption(OPT_CATEGORY_PLAYER, "start-on-prepared", 1) != 0)) {
            start();
        }
    }

    @Override
    public void start() {
        switch (state) {
            case PREPARING:
                startWhenPrepared = true;
                return;
            case PREPARED:
            case PAUSED:
            case STARTED:
                break;
            case COMPLETED:
                basePositionMs = 0;
                break;
            default:
                throw new IllegalStateException("start in state " + state);
        }
        rebase();
        state = State.STARTED;
        scheduleCompletionCheck();
    }

    @Override
    public void pause() {
        startWhenPrepared = false;
        if (state == State.STARTED) {
            rebase();
            state = State.PAUSED;
            scheduleCompletionCheck();
        }
    }

    @Override
    public void stop() {
        if (state == State.END) {
            throw new IllegalStateException("stop after release");
        }
        if (state != State.IDLE && state != State.ERROR) {
            rebase();
            state = State.STOPPED;
            startWhenPrepared = false;
            generation++;
            scheduleCompletionCheck();
        }
    }

    @Override
    public boolean isPlaying() {
        return state == State.STARTED;
    }

    @Override
    public void seekTo(long msec) {
        if (state != State.PREPARED && state != State.STARTED && state != State.PAUSED && state != State.COMPLETED) {
            throw new IllegalStateException("seekTo in state " + state);
        }
        basePositionMs = Math.max(0, Math.min(msec, durationMs));
        baseRealtimeMs = SystemClock.elapsedRealtime();
        if (state == State.COMPLETED) {
            state = State.PAUSED;
        }
        scheduleCompletionCheck();
        final int current = generation;
        eventHandler.post(() -> {
            if (current == generation && onSeekCompleteListener != null) {
                onSeekCompleteListener.onSeekComplete(this);
            }
        });
    }

    @Override
    public void reset() {
        if (state == State.END) {
            return;
        }
        generation++;
        eventHandler.removeCallbacks(completionCheck);
        state = State.IDLE;
        dataSource = null;
        durationMs = 0;
        basePositionMs = 0;
        speed = 1f;
        startWhenPrepared = false;
        options.clear();
    }

    @Override
    public void release() {
        reset();
        state = State.END;
        surface = null;
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
        onVideoSizeChangedListener = null;
        onErrorListener = null;
        onInfoListener = null;
        onNativeInvokeListener = null;
    }

    // ---------------------------------------------------------------- clock

    private void rebase() {
        basePositionMs = getCurrentPosition();
        baseRealtimeMs = SystemClock.elapsedRealtime();
    }

    private void scheduleCompletionCheck() {
        eventHandler.removeCallbacks(completionCheck);
        if (state == State.STARTED) {
            long remaining = Math.max(0, durationMs - getCurrentPosition());
            eventHandler.postDelayed(completionCheck, (long) Math.ceil(remaining / speed));
        }
    }

    private void checkCompletion() {
        if (state != State.STARTED) {
            return;
        }
        if (getCurrentPosition() < durationMs) {
            scheduleCompletionCheck();
            return;
        }
        basePositionMs = durationMs;
        baseRealtimeMs = SystemClock.elapsedRealtime();
        state = State.COMPLETED;
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(this);
        }
    }

    @Override
    public long getCurrentPosition() {
        long position = basePositionMs;
        if (state == State.STARTED) {
            position += (long) ((SystemClock.elapsedRealtime() - baseRealtimeMs) * speed);
        }
        return Math.min(position, durationMs);
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    // ---------------------------------------------------------------- media description

    private static long readDurationMs(String path) throws IOException {
        File file = localFile(path);
        if (file == null) {
            return NOMINAL_DURATION_MS;
        }
        if (!file.isFile()) {
            throw new IOException("no such file: " + file);
        }
        if (file.getName().toLowerCase(Locale.US).endsWith(".m3u8")) {
            long ms = playlistDurationMs(file, 0);
            if (ms > 0) {
                return ms;
            }
        }
        return NOMINAL_DURATION_MS;
    }

    private static File localFile(String path) {
        Uri uri = Uri.parse(path);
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
                    File variant = Uri.parse(line).getScheme() == null && !line.startsWith("/")
                            ? new File(playlist.getParentFile(), line) : localFile(line);
                    return variant != null && variant.isFile() && depth < 3 ? playlistDurationMs(variant, depth + 1) : 0;
                }
            }
        }
        return Math.round(seconds * 1000);
    }

    /** ffmpeg demuxer name for the data source, from its extension or scheme. */
    private String formatName() {
        if (dataSource == null) {
            return null;
        }
        String lower = dataSource.toLowerCase(Locale.US);
        String path = lower.split("\\?")[0];
        if (lower.startsWith("rtmp") || path.endsWith(".flv")) {
            return "flv";
        } else if (path.endsWith(".m3u8")) {
            return "hls";
        } else if (path.endsWith(".mp4") || path.endsWith(".m4a") || path.endsWith(".mov") || path.endsWith(".3gp")) {
            return "mov,mp4,m4a,3gp,3g2,mj2";
        }
        int dot = path.lastIndexOf('.');
        return dot >= 0 && dot > path.lastIndexOf('/') ? path.substring(dot + 1) : null;
    }

    /**
     * Only the player name, format and duration are set and the decoder name fields stay null,
     * whereas ijkplayer fills them from its native decoder properties.
     */
    @Override
    public MediaInfo getMediaInfo() {
        MediaInfo info = new MediaInfo();
        info.mMediaPlayerName = "ijkplayer";
        info.mMeta = new IjkMediaMeta();
        info.mMeta.mFormat = formatName();
        info.mMeta.mDurationUS = durationMs * 1000;
        return info;
    }

    @Override
    public IjkTrackInfo[] getTrackInfo() {
        return new IjkTrackInfo[0];
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    public int getVideoDecoder() {
        return FFP_PROPV_DECODER_UNKNOWN;
    }

    public float getVideoOutputFramesPerSecond() {
        return 0f;
    }

    public float getVideoDecodeFramesPerSecond() {
        return 0f;
    }

    public long getVideoCachedDuration() {
        return 0;
    }

    public long getAudioCachedDuration() {
        return 0;
    }

    public long getVideoCachedBytes() {
        return 0;
    }

    public long getAudioCachedBytes() {
        return 0;
    }

    public long getTcpSpeed() {
        return 0;
    }

    public long getBitRate() {
        return 0;
    }

    public long getSeekLoadDuration() {
        return 0;
    }
}
