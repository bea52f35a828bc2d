/* Stand-in for ExoPlayer 2.9-2.11 (not served): ContentMetadata, named values kept per cache key
   ("exo_len" = content length in bytes). */
package com.google.android.exoplayer2.upstream.cache;

public interface ContentMetadata {
    String KEY_CONTENT_LENGTH = "exo_len";

    long get(String name, long defaultValue);
}
