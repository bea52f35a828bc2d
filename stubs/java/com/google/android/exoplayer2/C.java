/* Stand-in for ExoPlayer 2.9-2.11 (not served): com.google.android.exoplayer2.C, only the constant the stand-in player returns. */
package com.google.android.exoplayer2;

public final class C {
    /** Returned by SimpleExoPlayer.getDuration() while the duration is unknown. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private C() {
    }
}
