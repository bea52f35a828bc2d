/*
 * Implements the ExoPlayer Player.EventListener, turning each callback into one debug line tagged
 * with the seconds elapsed since construction. Every line goes through log, which appends the time
 * from time(). Errors bypass log so they are written at error level together with their stack
 * trace. The track selector is only held and returned.
 */
package com.example.asd.playerlib.player;

import android.os.SystemClock;
import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.util.Locale;

/**
 * Writes the ExoPlayer engine's player events to logcat (tag "EventLogger"), each with the time
 * since the logger was made.
 */
public class EventLogger implements Player.EventListener {
    private static final String TAG = "EventLogger";

    private final DefaultTrackSelector trackSelector;
    /**
     * elapsedRealtime is monotonic, so the timestamps are not affected by changes to the wall
     * clock.
     */
    private final long startTimeMs;

    public EventLogger(DefaultTrackSelector trackSelector) {
        this.trackSelector = trackSelector;
        this.startTimeMs = SystemClock.elapsedRealtime();
    }

    public DefaultTrackSelector getTrackSelector() {
        return trackSelector;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        log("loading [" + isLoading + "]");
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        log("state [" + playWhenReady + ", " + stateName(playbackState) + "]");
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        // Repeat modes other than ALL and OFF, such as ONE, are printed as their number.
        log("repeatMode [" + (repeatMode == Player.REPEAT_MODE_ALL ? "ALL" : repeatMode == Player.REPEAT_MODE_OFF ? "OFF" : "" + repeatMode) + "]");
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        log("shuffleModeEnabled [" + shuffleModeEnabled + "]");
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        // Discontinuity reasons other than a seek or a period transition are printed as their
        // number.
        log("positionDiscontinuity [" + (reason == Player.DISCONTINUITY_REASON_SEEK ? "SEEK"
                : reason == Player.DISCONTINUITY_REASON_PERIOD_TRANSITION ? "PERIOD_TRANSITION" : "" + reason) + "]");
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        log("playbackParameters [speed=" + playbackParameters.speed + "]");
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        // A null timeline produces no log line at all.
        if (timeline == null) {
            return;
        }
        // Two windows of 30 s and 12 s produce "timelineChanged [windows=2, 0:30000ms,
        // 1:12000ms]".
        StringBuilder sb = new StringBuilder("timelineChanged [windows=").append(timeline.getWindowCount());
        for (int i = 0; i < timeline.getWindowCount(); i++) {
            sb.append(", ").append(i).append(':').append(timeline.getWindowDurationMs(i)).append("ms");
        }
        log(sb.append(']').toString());
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Passes the exception to Log.e, so logcat also prints its stack trace.
        Log.e(TAG, "playerFailed [" + time() + "]", error);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        log("tracksChanged");
    }

    @Override
    public void onSeekProcessed() {
        log("seekProcessed");
    }

    private void log(String message) {
        // Produces lines such as "loading [true] [1.23s]".
        Log.d(TAG, message + " [" + time() + "]");
    }

    private String time() {
        // 1234 ms elapsed formats as "1.23s"; Locale.US keeps the decimal separator a dot on every
        // device.
        return String.format(Locale.US, "%.2fs", (SystemClock.elapsedRealtime() - startTimeMs) / 1000f);
    }

    /**
     * Single letters keep the state lines short; an unknown state shows as "?".
     */
    private static String stateName(int state) {
        switch (state) {
            case Player.STATE_BUFFERING:
                return "B";
            case Player.STATE_ENDED:
                return "E";
            case Player.STATE_IDLE:
                return "I";
            case Player.STATE_READY:
                return "R";
            default:
                return "?";
        }
    }
}
