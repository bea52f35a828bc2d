package com.allenex.lib.hls.cache.download;

import com.allenex.lib.hls.cache.ProxyCacheException;
import com.allenex.lib.hls.cache.bean.LogInfo;

/**
 * Outcome of preparing a playlist for the proxy (delivered on the main thread for remote playlists):
 * onSuccess when getProxyUrl(key) can be played, onError otherwise, onLog for each playlist request.
 */
public interface OnParseM3u8Listener {
    void onSuccess(String key);

    void onError(String key, ProxyCacheException e);

    void onLog(LogInfo logInfo);
}
