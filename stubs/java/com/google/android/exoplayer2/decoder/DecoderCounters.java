/* Stand-in for ExoPlayer 2.9-2.11 (not served): DecoderCounters, the counters callers print. The stand-in
   player runs no decoder, so it hands none out (getVideoDecoderCounters/getAudioDecoderCounters return null). */
package com.google.android.exoplayer2.decoder;

public final class DecoderCounters {
    public int skippedInputBufferCount;
    public int skippedOutputBufferCount;
    public int renderedOutputBufferCount;
    public int droppedBufferCount;
    public int maxConsecutiveDroppedBufferCount;
    public int droppedToKeyframeCount;

    /** Makes the latest counter values visible to the reading thread. */
    public synchronized void ensureUpdated() {
    }
}
