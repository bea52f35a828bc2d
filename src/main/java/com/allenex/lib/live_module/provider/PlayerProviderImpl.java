package com.allenex.lib.live_module.provider;

import com.allenex.lib.hls.cache.HttpProxyCacheServer;
import com.allenex.lib.live_module.utils.Utils;

/**
 * Holds the app's local HLS proxy (127.0.0.1) that players can fetch through.
 */
public class PlayerProviderImpl {

    private static volatile HttpProxyCacheServer proxy;

    private PlayerProviderImpl() {
    }

    /**
     * The proxy, started on first use (HTTPS upstream, no forced IP).
     */
    public static HttpProxyCacheServer getHttpProxyCacheServer() {
        if (proxy == null) {
            synchronized (PlayerProviderImpl.class) {
                if (proxy == null) {
                    proxy = new HttpProxyCacheServer(Utils.getApp(), true, false, "");
                }
            }
        }
        return proxy;
    }
}
