/* Stand-in for ExoPlayer 2.9-2.11 (not served): DataSource and DataSource.Factory. In the stand-in a factory only
   carries its configuration (user agent, headers, cache); the player reads no media data through it. */
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
    }
}
