/*
 * Keeps one OkHttp websocket open to a fixed URL and hands its events to a WsStatusListener on the
 * main thread. startConnect and reconnectRunnable both go through buildConnect, which checks the
 * network and the status before initWebSocket opens a socket with a fresh ConnectionListener. That
 * listener drops its events unless it is still currentListener. onClosed, onFailure and refused
 * sends call tryReconnect, which schedules reconnectRunnable on mainHandler unless stopConnect has
 * set isManualClose. The status is read and written under the object's lock because OkHttp calls
 * back on its own threads.
 */
package com.allenex.lib.live_module.livesocket;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

/**
 * A websocket client over OkHttp that keeps its connection: when the socket fails or the server
 * closes it, and the manager was built with needReconnect(true), it connects again after a delay
 * that grows with each attempt (2 s, 4 s, ... up to 30 s) while the device has a network, until
 * {@link #stopConnect()}. Every event reaches the {@link WsStatusListener} on the main thread.
 */
public class WsManager {

    private static final String TAG = "WsManager";

    /**
     * WS_RECONNECT means a retry is scheduled. buildConnect treats it like WS_DISCONNECTED and
     * starts a connection, while WS_CONNECTING and WS_CONNECTED block a second one.
     */
    private static final int WS_DISCONNECTED = -1;
    private static final int WS_CONNECTING = 0;
    private static final int WS_CONNECTED = 1;
    private static final int WS_RECONNECT = 2;

    /**
     * Close code of a socket closed on purpose (RFC 6455 normal closure).
     */
    private static final int CLOSE_NORMAL = 1000;
    /**
     * Base step of the reconnect delay: retry n waits n times this, up to
     * RECONNECT_MAX_INTERVAL_MS.
     */
    private static final long RECONNECT_INTERVAL_MS = 2 * 1000;
    private static final long RECONNECT_MAX_INTERVAL_MS = 30 * 1000;

    private final Context context;
    private final String wsUrl;
    private final boolean isNeedReconnect;
    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private volatile WebSocket webSocket;
    /**
     * Built from wsUrl on the first connect and reused for every reconnect.
     */
    private Request request;
    private volatile WsStatusListener wsStatusListener;
    private int currentStatus = WS_DISCONNECTED;
    /**
     * Set by stopConnect and cleared by startConnect; while it is set, tryReconnect schedules
     * nothing.
     */
    private boolean isManualClose;
    /**
     * Retries since the last open or disconnect. It sets the delay in tryReconnect and is reset to
     * 0 by cancelReconnect.
     */
    private int reconnectCount;

    /**
     * Runs on the main thread through mainHandler and tells the listener of the retry first.
     * buildConnect may still do nothing if the network is down or a connection is already under
     * way.
     */
    private final Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            if (wsStatusListener != null) {
                wsStatusListener.onReconnect();
            }
            buildConnect();
        }
    };

    /**
     * The listener of the current connection; events of earlier connections are ignored.
     */
    private volatile WebSocketListener currentListener;

    /**
     * Events of one connection, passed on while it is the current one.
     */
    private final class ConnectionListener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket socket, final Response response) {
            // Only events of the latest socket pass. A socket replaced by initWebSocket or dropped
            // by disconnect can still call back, and without this check its failure would start
            // another reconnect.
            if (this != currentListener) {
                return;
            }
            setCurrentStatus(WS_CONNECTED);
            // A successful open drops any pending retry and resets reconnectCount, so the next
            // loss starts again at 2 s.
            cancelReconnect();
            post(() -> {
                if (wsStatusListener != null) {
                    wsStatusListener.onOpen(response);
                }
            });
        }

        @Override
        public void onMessage(WebSocket socket, final String text) {
            if (this != currentListener) {
                return;
            }
            post(() -> {
                if (wsStatusListener != null) {
                    wsStatusListener.onMessage(text);
                }
            });
        }

        @Override
        public void onMessage(WebSocket socket, final ByteString bytes) {
            if (this != currentListener) {
                return;
            }
            post(() -> {
                if (wsStatusListener != null) {
                    wsStatusListener.onMessage(bytes);
                }
            });
        }

        @Override
        public void onClosing(WebSocket socket, final int code, final String reason) {
            // Answers the server's close at once so OkHttp can finish the closing handshake and
            // report onClosed. It comes before the check so that stale sockets are closed as well.
            socket.close(CLOSE_NORMAL, null);
            if (this != currentListener) {
                return;
            }
            post(() -> {
                if (wsStatusListener != null) {
                    wsStatusListener.onClosing(code, reason);
                }
            });
        }

        @Override
        public void onClosed(WebSocket socket, final int code, final String reason) {
            if (this != currentListener) {
                return;
            }
            setCurrentStatus(WS_DISCONNECTED);
            post(() -> {
                if (wsStatusListener != null) {
                    wsStatusListener.onClosed(code, reason);
                }
            });
            tryReconnect();
        }

        @Override
        public void onFailure(WebSocket socket, final Throwable t, final Response response) {
            if (this != currentListener) {
                return;
            }
            Log.w(TAG, "failure: " + t);
            setCurrentStatus(WS_DISCONNECTED);
            post(() -> {
                if (wsStatusListener != null) {
                    wsStatusListener.onFailure(t, response);
                }
            });
            tryReconnect();
        }
    }

    private WsManager(Builder builder) {
        context = builder.context;
        wsUrl = builder.wsUrl;
        isNeedReconnect = builder.needReconnect;
        // Pings every 15 s, so a dead connection ends in onFailure, which leads to tryReconnect.
        client = new OkHttpClient.Builder()
                .pingInterval(15, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }

    public void setWsStatusListener(WsStatusListener wsStatusListener) {
        this.wsStatusListener = wsStatusListener;
    }

    public synchronized boolean isWsConnected() {
        return currentStatus == WS_CONNECTED;
    }

    private synchronized int getCurrentStatus() {
        return currentStatus;
    }

    private synchronized void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
    }

    /**
     * Connects (again); a no-op while connected or connecting.
     */
    public void startConnect() {
        // Clearing the flag turns automatic reconnects back on after stopConnect turned them off.
        isManualClose = false;
        buildConnect();
    }

    /**
     * Closes the socket and stops reconnecting.
     */
    public void stopConnect() {
        isManualClose = true;
        disconnect();
    }

    private void buildConnect() {
        // Without a network no attempt is made and no retry is scheduled, so only a later
        // startConnect or retry connects.
        if (!isNetworkConnected()) {
            setCurrentStatus(WS_DISCONNECTED);
            return;
        }
        switch (getCurrentStatus()) {
            case WS_CONNECTED:
            case WS_CONNECTING:
                break;
            default:
                setCurrentStatus(WS_CONNECTING);
                initWebSocket();
        }
    }

    private void initWebSocket() {
        if (request == null) {
            request = new Request.Builder().url(wsUrl).build();
        }
        // Cancels calls still running on this client, such as an earlier socket's handshake.
        // Because the new listener is set right after, the failures those cancels cause are
        // ignored.
        client.dispatcher().cancelAll();
        ConnectionListener listener = new ConnectionListener();
        currentListener = listener;
        webSocket = client.newWebSocket(request, listener);
    }

    private void tryReconnect() {
        if (!isNeedReconnect || isManualClose) {
            return;
        }
        if (!isNetworkConnected()) {
            setCurrentStatus(WS_DISCONNECTED);
            return;
        }
        setCurrentStatus(WS_RECONNECT);
        // Example: reconnectCount 0 gives min(2000, 30000) = 2000 ms, 4 gives 10000 ms, and 14 or
        // more gives the 30000 ms cap.
        long delay = Math.min(RECONNECT_INTERVAL_MS * (reconnectCount + 1), RECONNECT_MAX_INTERVAL_MS);
        // Removing any queued retry first keeps at most one queued when several failures arrive
        // close together.
        mainHandler.removeCallbacks(reconnectRunnable);
        mainHandler.postDelayed(reconnectRunnable, delay);
        reconnectCount++;
    }

    private void cancelReconnect() {
        mainHandler.removeCallbacks(reconnectRunnable);
        reconnectCount = 0;
    }

    private void disconnect() {
        cancelReconnect();
        // Nothing is open, so there is nothing to close and no onClosed to report.
        if (getCurrentStatus() == WS_DISCONNECTED) {
            return;
        }
        WebSocket socket = webSocket;
        setCurrentStatus(WS_DISCONNECTED);
        // Later callbacks of this socket are ignored; the listener hears onClosed once, here.
        webSocket = null;
        currentListener = null;
        if (socket != null) {
            boolean closed = socket.close(CLOSE_NORMAL, "normal close");
            // close returns false when the socket is already closing or closed; cancel then drops
            // it at once.
            if (!closed) {
                socket.cancel();
            }
            post(() -> {
                if (wsStatusListener != null) {
                    wsStatusListener.onClosed(CLOSE_NORMAL, "normal close");
                }
            });
        }
    }

    /**
     * Sends a text frame; false when not connected.
     */
    public boolean sendMessage(String msg) {
        return send(msg);
    }

    /**
     * Sends a binary frame; false when not connected.
     */
    public boolean sendMessage(ByteString byteString) {
        return send(byteString);
    }

    private boolean send(Object msg) {
        boolean isSend = false;
        WebSocket socket = webSocket;
        // A send is only tried in WS_CONNECTED. Otherwise the result is false and nothing is
        // scheduled.
        if (socket != null && getCurrentStatus() == WS_CONNECTED) {
            if (msg instanceof String) {
                isSend = socket.send((String) msg);
            } else if (msg instanceof ByteString) {
                isSend = socket.send((ByteString) msg);
            }
            // A refused frame (socket closing or its outgoing queue full) is taken as a lost
            // connection and schedules a reconnect.
            if (!isSend) {
                tryReconnect();
            }
        }
        return isSend;
    }

    private boolean isNetworkConnected() {
        // Without a context or a ConnectivityManager the network is assumed present, so connecting
        // is not blocked.
        if (context == null) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return true;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private void post(Runnable task) {
        // Runs the task inline when already on the main thread and posts it from OkHttp threads,
        // so listener calls always happen on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    public static final class Builder {

        private final Context context;
        private String wsUrl;
        /**
         * Reconnecting is on unless needReconnect(false) is called.
         */
        private boolean needReconnect = true;
        public Builder(Context context) {
            this.context = context;
        }

        public Builder wsUrl(String url) {
            this.wsUrl = url;
            return this;
        }

        public Builder needReconnect(boolean needReconnect) {
            this.needReconnect = needReconnect;
            return this;
        }

        public WsManager build() {
            return new WsManager(this);
        }
    }
}
