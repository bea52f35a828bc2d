/* Stand-in for ExoPlayer 2.9-2.11 (not served): the common base of the stand-in's leaf media sources
   (progressive, HLS, DASH): one URI read through one DataSource.Factory, played as one window. */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

public abstract class BaseMediaSource implements MediaSource {
    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;

    protected BaseMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        if (uri == null) {
            throw new NullPointerException("uri");
        }
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    public Uri getUri() {
        return uri;
    }

    /** True for an HLS playlist, whose length the stand-in player can read from a local file. */
    public boolean isHlsPlaylist() {
        return false;
    }
}
