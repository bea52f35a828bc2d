/* Stand-in for ExoPlayer 2.9-2.11 (not served): TrackSelector, the base type handed to ExoPlayerFactory. */
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
