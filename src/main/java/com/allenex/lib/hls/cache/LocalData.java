package com.allenex.lib.hls.cache;

/**
 * A playlist that is already on disk (HttpProxyCacheServer.addDownloadManager with a local path):
 * unique is the caller's key, key the content key to serve for it, path the local m3u8.
 */
class LocalData {
    String unique;
    String key;
    String path;
}
