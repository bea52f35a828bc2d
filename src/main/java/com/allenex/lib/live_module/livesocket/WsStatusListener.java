package com.allenex.lib.live_module.livesocket;

import okhttp3.Response;

import okio.ByteString;

/**
 * Events of a {@link WsManager}'s connection, delivered on the main thread. Override the ones of
 * interest.
 */
public abstract class WsStatusListener {

    /**
     * The socket is open (first time or after a reconnect).
     */
    public void onOpen(Response response) {
    }

    public void onMessage(String text) {
    }

    public void onMessage(ByteString bytes) {
    }

    /**
     * A new connection attempt after the socket was lost.
     */
    public void onReconnect() {
    }

    public void onClosing(int code, String reason) {
    }

    public void onClosed(int code, String reason) {
    }

    /**
     * Connecting failed or the connection broke; a reconnect follows when the manager was built
     * with needReconnect(true).
     */
    public void onFailure(Throwable t, Response response) {
    }
}
