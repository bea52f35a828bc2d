/* Stand-in for ExoPlayer 2.9-2.11 (not served): CacheDataSource, only the flag constant callers pass. */
package com.google.android.exoplayer2.upstream.cache;

public final class CacheDataSource {
    /** On a cache read error, read from upstream instead. */
    public static final int FLAG_IGNORE_CACHE_ON_ERROR = 1 << 1;

    private CacheDataSource() {
    }
}
