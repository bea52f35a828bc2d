/* Stand-in for ExoPlayer 2.9-2.11 (not served): HlsMediaSource (.m3u8 playlists) and its Factory. */
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public final class HlsMediaSource extends BaseMediaSource {
    private HlsMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        super(uri, dataSourceFactory);
    }

    @Override
    public boolean isHlsPlaylist() {
        return true;
    }

    @Override
    public String toString() {
        return "HlsMediaSource(" + getUri() + ")";
    }

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /**
         * This stub only keeps the playlist URI and factory; ExoPlayer's HlsMediaSource loads and
         * parses the playlist when prepared.
         */
        public HlsMediaSource createMediaSource(Uri playlistUri) {
            return new HlsMediaSource(playlistUri, dataSourceFactory);
        }
    }
}
