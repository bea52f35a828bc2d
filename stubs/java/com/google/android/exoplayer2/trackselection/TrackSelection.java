/* Stand-in for ExoPlayer 2.9-2.11 (not served): TrackSelection and its Factory (types only: the stand-in player
   selects no tracks). */
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {
    interface Factory {
    }
}
