/* Stand-in for ExoPlayer 2.9-2.11 (not served): BandwidthMeter (a type only). */
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
