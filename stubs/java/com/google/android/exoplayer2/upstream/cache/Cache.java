/* Stand-in for ExoPlayer 2.9-2.11 (not served): upstream.cache.Cache, the members ExoMediaEngine, CacheUtil and
   the evictor use. SimpleCache is the implementation. */
package com.google.android.exoplayer2.upstream.cache;

import java.util.NavigableSet;
import java.util.Set;

public interface Cache {
    /** The cached spans of a key in position order (a copy; empty when nothing is cached). */
    NavigableSet<CacheSpan> getCachedSpans(String key);

    Set<String> getKeys();

    ContentMetadata getContentMetadata(String key);

    /**
     * Length of the cached data starting at position, at most length (-1 = unbounded). When position is not
     * cached, the negated length of the gap up to the next cached span (bounded the same way).
     */
    long getCachedLength(String key, long position, long length);

    void removeSpan(CacheSpan span);

    /** Releases the cache and its folder lock. */
    void release();
}
