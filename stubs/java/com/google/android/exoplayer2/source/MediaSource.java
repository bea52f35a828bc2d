/* Stand-in for ExoPlayer 2.9-2.11 (not served): MediaSource. In the stand-in a media source only describes what
   to play: a leaf (BaseMediaSource: one URI, one window) or a ConcatenatingMediaSource of other sources. */
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
