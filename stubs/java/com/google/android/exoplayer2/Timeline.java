/* Stand-in for ExoPlayer 2.9-2.11 (not served): Timeline, reduced to the windows (one per leaf media source) and their durations. */
package com.google.android.exoplayer2;

public final class Timeline {
    private final long[] windowDurationsMs;

    public Timeline(long[] windowDurationsMs) {
        this.windowDurationsMs = windowDurationsMs.clone();
    }

    public int getWindowCount() {
        return windowDurationsMs.length;
    }

    public boolean isEmpty() {
        return windowDurationsMs.length == 0;
    }

    /** Duration of a window in ms, or C.TIME_UNSET while unknown. */
    public long getWindowDurationMs(int windowIndex) {
        return windowDurationsMs[windowIndex];
    }
}
