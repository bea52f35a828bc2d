/* Stand-in for ExoPlayer 2.9-2.11 (not served): ExoPlayerFactory.newSimpleInstance(Context, TrackSelector). */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    /** The player's application looper is the calling thread's looper, or the main looper. */
    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        return new SimpleExoPlayer(context, trackSelector);
    }
}
