/* Stand-in for ExoPlayer 2.9-2.11 (not served): DefaultBandwidthMeter, a BandwidthMeter that is also passed
   where a TransferListener is expected. The stand-in player transfers nothing, so there is nothing to measure. */
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements BandwidthMeter, TransferListener {
}
