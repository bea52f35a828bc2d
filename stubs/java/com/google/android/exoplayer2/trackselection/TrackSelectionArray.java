/* Stand-in for ExoPlayer 2.9-2.11 (not served): TrackSelectionArray, a parameter type of
   Player.EventListener.onTracksChanged (never called by the stand-in player). */
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
    /** Number of selections. */
    public final int length = 0;
}
