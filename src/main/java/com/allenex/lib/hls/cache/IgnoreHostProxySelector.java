package com.allenex.lib.hls.cache;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

/**
 * A ProxySelector that connects straight (no proxy) to one host and port, the local proxy server,
 * and hands every other address to the selector that was installed before.
 */
class IgnoreHostProxySelector extends ProxySelector {

    private static final List<Proxy> NO_PROXY_LIST = Collections.singletonList(Proxy.NO_PROXY);

    private final ProxySelector defaultProxySelector;
    private final String hostToIgnore;
    private final int portToIgnore;

    IgnoreHostProxySelector(ProxySelector defaultProxySelector, String hostToIgnore, int portToIgnore) {
        this.defaultProxySelector = defaultProxySelector;
        this.hostToIgnore = hostToIgnore;
        this.portToIgnore = portToIgnore;
    }

    /**
     * Installs a selector that bypasses proxies for hostToIgnore:portToIgnore on top of the current
     * default one.
     */
    static void install(String hostToIgnore, int portToIgnore) {
        ProxySelector defaultProxySelector = ProxySelector.getDefault();
        ProxySelector ignoreHostProxySelector = new IgnoreHostProxySelector(defaultProxySelector, hostToIgnore, portToIgnore);
        ProxySelector.setDefault(ignoreHostProxySelector);
    }

    @Override
    public List<Proxy> select(URI uri) {
        boolean ignored = hostToIgnore.equals(uri.getHost()) && portToIgnore == uri.getPort();
        if (ignored || defaultProxySelector == null) {
            return NO_PROXY_LIST;
        }
        return defaultProxySelector.select(uri);
    }

    @Override
    public void connectFailed(URI uri, SocketAddress address, IOException failure) {
        if (defaultProxySelector != null) {
            defaultProxySelector.connectFailed(uri, address, failure);
        }
    }
}
