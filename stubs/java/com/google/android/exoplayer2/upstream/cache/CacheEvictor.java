/* Stand-in for ExoPlayer 2.9-2.11 (not served): CacheEvictor, told of every span SimpleCache adds or removes. */
package com.google.android.exoplayer2.upstream.cache;

public interface CacheEvictor {
    void onSpanAdded(Cache cache, CacheSpan span);

    void onSpanRemoved(Cache cache, CacheSpan span);
}
