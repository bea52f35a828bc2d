/*
 * Shows live playback diagnostics in a TextView for whichever engine the AbsMediaPlayer uses.
 * start() reads getPlayerEngine(): for 2 it takes the IjkMediaEngine's player and drives mHandler,
 * which rebuilds the text every 500 ms; for any other value it takes the ExoMediaEngine's player,
 * registers as its listener and reposts itself on the TextView every REFRESH_INTERVAL_MS. The
 * onPrepared and onSeekComplete callbacks, with recordSeekTime, measure the load and seek costs
 * shown on the Ijk screen. stop() cancels whichever loop start() chose, so the two must be called
 * in that order.
 */
package com.example.asd.playerlib.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.example.asd.playerlib.player.engine.ExoMediaEngine;
import com.example.asd.playerlib.player.engine.IjkMediaEngine;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.util.Assertions;

import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.MediaPlayerProxy;

/**
 * A helper for updating debug information in a {@link TextView}.
 */

public class DebugTextViewHelper implements Player.EventListener, Runnable, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener {

    /**
     * Used only by the Exo loop; the Ijk loop uses a fixed 500 ms delay.
     */
    private static final int REFRESH_INTERVAL_MS = 1000;
    private static final int MSG_UPDATE_HUD = 1;
    private AbsMediaPlayer mediaPlayer;
    private SimpleExoPlayer player;
    /**
     * Set only by start() when the engine is not 2, and from then on selects the Exo branch in
     * start() and stop().
     */
    private boolean true_fasle;
    /**
     * Keeps a second start() from adding the listener twice, and a second stop() from removing it
     * twice.
     */
    private boolean started;
    private TextView textView;
    private IMediaPlayer mMediaPlayer;
    /**
     * Shown on the Ijk screen as load_cost and seek_cost; both stay 0 until the matching callback
     * runs.
     */
    private long mLoadCost = 0;
    private long mSeekCost = 0;
    private long mPrepareStartTime = 0;
    private long mPrepareEndTime = 0;
    private long mSeekStartTime = 0;
    private long mSeekEndTime = 0;
    private StringBuilder stringBuilder = new StringBuilder();

    /**
     * The engine and its player are not resolved here, so start() must run before any refresh.
     */
    public DebugTextViewHelper(AbsMediaPlayer mediaPlayer, TextView textView) {
        this.mediaPlayer = mediaPlayer;
        this.textView = textView;
    }

    public final void start() {
        if (mediaPlayer.getPlayerEngine() == 2) {
            IjkMediaEngine mediaEngine = (IjkMediaEngine) mediaPlayer.mediaEngine;
            mMediaPlayer = mediaEngine.ijkMediaPlayer;
        } else {
            true_fasle = true;
            player = ((ExoMediaEngine) mediaPlayer.mediaEngine).exoPlayer;
            // Throws IllegalArgumentException unless the ExoPlayer uses the main looper, because
            // its listener callbacks update the TextView directly.
            Assertions.checkArgument(player.getApplicationLooper() == Looper.getMainLooper());
        }

        if (true_fasle) {
            if (started) {
                return;
            }
            started = true;
            player.addListener(this);
            updateAndPost();
        } else {
            // Load cost is measured from this moment to onPrepared, so calling start() after
            // preparing has begun undercounts it.
            mPrepareStartTime = System.currentTimeMillis();
            // With no Ijk player, pending ticks are dropped and no loop starts. A repeated start()
            // can queue a second message, but the first tick removes the extra one.
            if (mMediaPlayer != null) {
                mHandler.sendEmptyMessageDelayed(MSG_UPDATE_HUD, 500);
            } else {
                mHandler.removeMessages(MSG_UPDATE_HUD);
            }
        }
    }

    /**
     * The time must come from System.currentTimeMillis(), because onSeekComplete subtracts it from
     * that clock.
     */
    public void recordSeekTime(long time) {
        mSeekStartTime = time;
    }

    public final void stop() {
        if (true_fasle) {
            if (!started) {
                return;
            }
            started = false;
            player.removeListener(this);
            // Cancels the pending run() post so the Exo refresh loop ends.
            textView.removeCallbacks(this);
        } else {
            mHandler.removeMessages(MSG_UPDATE_HUD);
        }
    }

    /**
     * Player events refresh at once; updateAndPost also restarts the one-second timer.
     */
    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        updateAndPost();
    }

    @Override
    public final void onPositionDiscontinuity(int reason) {
        updateAndPost();
    }

    /**
     * Posted by updateAndPost, so each run schedules the next until stop() removes it.
     */
    @Override
    public final void run() {
        updateAndPost();
    }

    /**
     * Updates the {@link TextView} and schedules a repeat.
     */
    protected final void updateAndPost() {
        textView.setText(getDebugString());
        // Removing before posting keeps at most one pending post, so event-triggered refreshes do
        // not start extra loops.
        textView.removeCallbacks(this);
        textView.postDelayed(this, REFRESH_INTERVAL_MS);
    }

    /**
     * Returns a string containing player state debugging information.
     */
    protected String getDebugString() {
        // Reads the ExoPlayer through the helpers below, so it is valid only on the Exo path.
        return getPlayerStateString() + "\r\n" + getVideoString() + "\r\n"
                + getAudioString() + "\r\n" + "tcp_speed:" + mediaPlayer.getNetSpeed() + "\r\n";
    }

    /**
     * Returns a string representation of the player state.
     */
    protected String getPlayerStateString() {
        String text;
        // Any state outside the four known constants is shown as "unknown".
        switch (player.getPlaybackState()) {
            case Player.STATE_IDLE:
                text = "idle";
                break;
            case Player.STATE_BUFFERING:
                text = "buffering";
                break;
            case Player.STATE_READY:
                text = "ready";
                break;
            case Player.STATE_ENDED:
                text = "ended";
                break;
            default:
                text = "unknown";
                break;
        }
        return String.format("playWhenReady:%s playbackState:%s window:%s",
                player.getPlayWhenReady(), text, player.getCurrentWindowIndex());
    }

    /**
     * Returns a string containing video debugging information.
     */
    protected String getVideoString() {
        Format format = player.getVideoFormat();
        DecoderCounters decoderCounters = player.getVideoDecoderCounters();
        // Returns an empty section until the player has both a video format and decoder counters.
        return format == null || decoderCounters == null ? ""
                : "\n" + format.sampleMimeType + "(id:" + format.id + " r:" + format.width + "x"
                + format.height + getPixelAspectRatioString(format.pixelWidthHeightRatio)
                + getDecoderCountersBufferCountString(decoderCounters) + ")";
    }

    /**
     * Returns a string containing audio debugging information.
     */
    protected String getAudioString() {
        Format format = player.getAudioFormat();
        DecoderCounters decoderCounters = player.getAudioDecoderCounters();
        return format == null || decoderCounters == null ? ""
                : "\n" + format.sampleMimeType + "(id:" + format.id + " hz:" + format.sampleRate
                + " ch:" + format.channelCount + getDecoderCountersBufferCountString(decoderCounters)
                + ")";
    }

    private static String getDecoderCountersBufferCountString(DecoderCounters counters) {
        if (counters == null) {
            return "";
        }
        // Counters must be brought up to date before their fields are read, or the numbers can
        // lag.
        counters.ensureUpdated();
        // Labels abbreviate skipped input, skipped output, rendered, dropped, max consecutive
        // dropped and dropped-to-keyframe buffer counts.
        return " sib:" + counters.skippedInputBufferCount + " sb:" + counters.skippedOutputBufferCount
                + " rb:" + counters.renderedOutputBufferCount + " db:" + counters.droppedBufferCount
                + " mcdb:" + counters.maxConsecutiveDroppedBufferCount + " dk:"
                + counters.droppedToKeyframeCount;
    }

    private static String getPixelAspectRatioString(float pixelAspectRatio) {
        // The ratio is omitted when it is unknown or square. For example, 1.333f gives "
        // par:1.33".
        return pixelAspectRatio == Format.NO_VALUE || pixelAspectRatio == 1
                ? "" : (" par:" + String.format(Locale.US, "%.02f", pixelAspectRatio));
    }

    private static String formatedDurationMilli(long duration) {
        // For example, 1500 ms gives "1.50 sec" and 999 gives "999 msec".
        if (duration >= 1000) {
            return String.format(Locale.US, "%.2f sec", (float) duration / 1000);
        } else {
            return String.format(Locale.US, "%d msec", duration);
        }
    }

    private static String formatedSpeed(long bytes, long elapsed_milli) {
        // A zero or negative time or byte count gives "0 B/s" and avoids dividing by zero.
        if (elapsed_milli <= 0) {
            return "0 B/s";
        }

        if (bytes <= 0) {
            return "0 B/s";
        }

        // Bytes are scaled to a per-second rate with decimal units. For example, 2,500,000 bytes
        // over 1000 ms gives "2.50 MB/s", and 1500 bytes gives "1.5 KB/s".
        float bytes_per_sec = ((float) bytes) * 1000.f / elapsed_milli;
        if (bytes_per_sec >= 1000 * 1000) {
            return String.format(Locale.US, "%.2f MB/s", ((float) bytes_per_sec) / 1000 / 1000);
        } else if (bytes_per_sec >= 1000) {
            return String.format(Locale.US, "%.1f KB/s", ((float) bytes_per_sec) / 1000);
        } else {
            return String.format(Locale.US, "%d B/s", (long) bytes_per_sec);
        }
    }

    public void updateLoadCost(long time) {
        mLoadCost = time;
    }

    public void updateSeekCost(long time) {
        mSeekCost = time;
    }

    private static String formatedSize(long bytes) {
        // Sizes of 100000 bytes or more are shown in MB, so 250000 gives "0.25 MB". From 100 bytes
        // they are shown in KB, so 500 gives "0.5 KB".
        if (bytes >= 100000) {
            return String.format(Locale.US, "%.2f MB", ((float) bytes) / 1000 / 1000);
        } else if (bytes >= 100) {
            return String.format(Locale.US, "%.1f KB", ((float) bytes) / 1000);
        } else {
            return String.format(Locale.US, "%d B", bytes);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this helper, and
     * every HUD tick runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_HUD:
                    // The builder is reused, so it is cleared before each tick.
                    stringBuilder.setLength(0);
                    IjkMediaPlayer mp = null;
                    // Returning here skips the repost below, so the loop ends for good until
                    // start() runs again.
                    if (mMediaPlayer == null) {
                        return;
                    }

                    if (mMediaPlayer instanceof IjkMediaPlayer) {
                        mp = (IjkMediaPlayer) mMediaPlayer;
                    } else if (mMediaPlayer instanceof MediaPlayerProxy) {
                        MediaPlayerProxy proxy = (MediaPlayerProxy) mMediaPlayer;
                        IMediaPlayer internal = proxy.getInternalMediaPlayer();
                        if (internal != null && internal instanceof IjkMediaPlayer) {
                            mp = (IjkMediaPlayer) internal;
                        }
                    }
                    if (mp == null) {
                        return;
                    }

                    int vdec = mp.getVideoDecoder();
                    switch (vdec) {
                        case IjkMediaPlayer.FFP_PROPV_DECODER_AVCODEC:
                            stringBuilder.append("vdec: avcodec\r\n");
                            break;
                        case IjkMediaPlayer.FFP_PROPV_DECODER_MEDIACODEC:
                            stringBuilder.append("vdec: MediaCodec\r\n");
                            break;
                        default:
                            stringBuilder.append("vdec: \r\n");
                            break;
                    }

                    float fpsOutput = mp.getVideoOutputFramesPerSecond();
                    float fpsDecode = mp.getVideoDecodeFramesPerSecond();
                    // Decode rate comes first and output rate second, despite the order of the
                    // reads above.
                    stringBuilder.append("fps: " + String.format(Locale.US, "%.2f / %.2f", fpsDecode, fpsOutput) + "\r\n");
                    long videoCachedDuration = mp.getVideoCachedDuration();
                    long audioCachedDuration = mp.getAudioCachedDuration();
                    long videoCachedBytes = mp.getVideoCachedBytes();
                    long audioCachedBytes = mp.getAudioCachedBytes();
                    long tcpSpeed = mp.getTcpSpeed();
                    long bitRate = mp.getBitRate();
                    long seekLoadDuration = mp.getSeekLoadDuration();
                    stringBuilder.append("v_cache: " + String.format(Locale.US, "%s, %s", formatedDurationMilli(videoCachedDuration), formatedSize(videoCachedBytes)) + "\r\n");
                    stringBuilder.append("a_cache: " + String.format(Locale.US, "%s, %s", formatedDurationMilli(audioCachedDuration), formatedSize(audioCachedBytes)) + "\r\n");
                    stringBuilder.append("load_cost: " + String.format(Locale.US, "%d ms", mLoadCost) + "\r\n");
                    stringBuilder.append("seek_cost: " + String.format(Locale.US, "%d ms", mSeekCost) + "\r\n");
                    stringBuilder.append("seek_load_cost: " + String.format(Locale.US, "%d ms", seekLoadDuration) + "\r\n");
                    // Passing 1000 ms treats getTcpSpeed() as bytes per second.
                    stringBuilder.append("tcp_speed: " + String.format(Locale.US, "%s", formatedSpeed(tcpSpeed, 1000)) + "\r\n");
                    // bit_rate divides the raw value by 1000. For example, 1,500,000 gives
                    // "1500.00 kbs".
                    stringBuilder.append("bit_rate: " + String.format(Locale.US, "%.2f kbs", bitRate / 1000f) + "\r\n");
                    // Chooses one of two labels by comparing getVideoDecoder() with the literal 2.
                    stringBuilder.append("codec_type: " + ((mp.getVideoDecoder() == 2) ? "硬解" : "软解") + "\r\n");
                    textView.setText(stringBuilder.toString());

                    // The message is removed and then resent, so exactly one tick stays pending.
                    mHandler.removeMessages(MSG_UPDATE_HUD);
                    mHandler.sendEmptyMessageDelayed(MSG_UPDATE_HUD, 500);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onPrepared(IMediaPlayer mp) {
        mPrepareEndTime = System.currentTimeMillis();
        // For example, a start at 1000 ms and prepared at 1800 ms records a load cost of 800 ms.
        updateLoadCost(mPrepareEndTime - mPrepareStartTime);
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        mSeekEndTime = System.currentTimeMillis();
        // If recordSeekTime was never called, the start is 0 and the cost shows the raw wall-clock
        // milliseconds.
        updateSeekCost(mSeekEndTime - mSeekStartTime);
    }
}
