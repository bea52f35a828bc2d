/* Stand-in for the ExoPlayer RTMP extension 2.9-2.11 (not served): RtmpDataSourceFactory. */
package com.google.android.exoplayer2.ext.rtmp;

import com.google.android.exoplayer2.upstream.DataSource;

public final class RtmpDataSourceFactory implements DataSource.Factory {
    public RtmpDataSourceFactory() {
    }
}
