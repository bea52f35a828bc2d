package com.allenex.lib.hls.cache.download;

import java.util.List;

/**
 * What the proxy needs to serve a playlist: its URLs, one per mirror in order of preference (or a
 * single local m3u8 path), and the content key.
 */
public interface IM3u8Getter {
    List<String> getUrls();

    String getKey();
}
