/* Stand-in for ExoPlayer 2.9-2.11 (not served): AnalyticsListener with EventTime and the default methods the
   code overrides. The stand-in player reports onRenderedFirstFrame and onPositionDiscontinuity; it decodes no
   video, so onVideoSizeChanged is never called. */
package com.google.android.exoplayer2.analytics;

import android.view.Surface;

public interface AnalyticsListener {
    final class EventTime {
        /** SystemClock.elapsedRealtime() when the event happened. */
        public final long realtimeMs;
        public final int windowIndex;
        public final long currentPlaybackPositionMs;

        public EventTime(long realtimeMs, int windowIndex, long currentPlaybackPositionMs) {
            this.realtimeMs = realtimeMs;
            this.windowIndex = windowIndex;
            this.currentPlaybackPositionMs = currentPlaybackPositionMs;
        }
    }

    default void onPositionDiscontinuity(EventTime eventTime, int reason) {
    }

    default void onVideoSizeChanged(EventTime eventTime, int width, int height, int unappliedRotationDegrees,
                                    float pixelWidthHeightRatio) {
    }

    default void onRenderedFirstFrame(EventTime eventTime, Surface surface) {
    }
}
