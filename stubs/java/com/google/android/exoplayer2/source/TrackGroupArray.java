/* Stand-in for ExoPlayer 2.9-2.11 (not served): TrackGroupArray, a parameter type of Player.EventListener.onTracksChanged.
   The stand-in player extracts no tracks and never calls onTracksChanged. */
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
    public static final TrackGroupArray EMPTY = new TrackGroupArray();

    /** Number of track groups. */
    public final int length = 0;
}
