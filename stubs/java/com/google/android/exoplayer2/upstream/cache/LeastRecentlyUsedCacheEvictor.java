/* Stand-in for ExoPlayer 2.9-2.11 (not served): LeastRecentlyUsedCacheEvictor; removes the least recently
   written spans while the cache holds more than maxBytes. */
package com.google.android.exoplayer2.upstream.cache;

import java.util.TreeSet;

public final class LeastRecentlyUsedCacheEvictor implements CacheEvictor {
    private final long maxBytes;
    private final TreeSet<CacheSpan> spans = new TreeSet<>((a, b) -> a.lastTouchTimestamp != b.lastTouchTimestamp
            ? Long.compare(a.lastTouchTimestamp, b.lastTouchTimestamp) : a.compareTo(b));
    private long currentSize;

    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
        this.maxBytes = maxBytes;
    }

    /**
     * ExoPlayer's evictor also frees space in onStartFile before a write; here eviction runs only
     * after a span is added.
     */
    @Override
    public void onSpanAdded(Cache cache, CacheSpan span) {
        if (spans.add(span)) {
            currentSize += span.length;
        }
        while (currentSize > maxBytes && !spans.isEmpty()) {
            cache.removeSpan(spans.first());
        }
    }

    @Override
    public void onSpanRemoved(Cache cache, CacheSpan span) {
        if (spans.remove(span)) {
            currentSize -= span.length;
        }
    }
}
