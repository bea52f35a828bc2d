/* Stand-in for ExoPlayer 2.9-2.11 (not served): Format, only the fields callers print. The stand-in decodes
   nothing, so SimpleExoPlayer never hands one out (getVideoFormat/getAudioFormat return null). */
package com.google.android.exoplayer2;

public final class Format {
    public static final int NO_VALUE = -1;

    public final String id;
    public final String sampleMimeType;
    public final int width;
    public final int height;
    public final float pixelWidthHeightRatio;
    public final int rotationDegrees;
    public final int sampleRate;
    public final int channelCount;

    public Format(String id, String sampleMimeType, int width, int height, float pixelWidthHeightRatio,
                  int rotationDegrees, int sampleRate, int channelCount) {
        this.id = id;
        this.sampleMimeType = sampleMimeType;
        this.width = width;
        this.height = height;
        this.pixelWidthHeightRatio = pixelWidthHeightRatio;
        this.rotationDegrees = rotationDegrees;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
    }
}
