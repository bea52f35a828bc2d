/* Stand-in for ExoPlayer 2.9-2.11 (not served): CacheUtil.generateKey and CacheUtil.remove. */
package com.google.android.exoplayer2.upstream.cache;

import android.net.Uri;

public final class CacheUtil {
    private CacheUtil() {
    }

    /** The cache key of a URI is its string form. */
    public static String generateKey(Uri uri) {
        return uri.toString();
    }

    /** Removes every cached span of the key. */
    public static void remove(Cache cache, String key) {
        for (CacheSpan span : cache.getCachedSpans(key)) {
            cache.removeSpan(span);
        }
    }
}
