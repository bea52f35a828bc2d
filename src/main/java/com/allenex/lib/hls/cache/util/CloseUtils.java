/*
 * Closing helpers that never throw: closeIOQuietly for streams and other Closeables, releaseSocket
 * for sockets, both doing nothing for null.
 */
package com.allenex.lib.hls.cache.util;

import java.io.Closeable;
import java.io.IOException;
import java.net.Socket;

public class CloseUtils {

    private CloseUtils() {
    }

    /**
     * Closes each non-null argument, ignoring failures.
     */
    public static void closeIOQuietly(Closeable... closeables) {
        // A null varargs array, passed as an explicit null, is a no-op.
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                // Runtime exceptions are swallowed too, so one failing close does not stop the
                // remaining arguments from being closed.
                try {
                    closeable.close();
                } catch (IOException | RuntimeException ignored) {
                }
            }
        }
    }

    /**
     * Shuts down both directions of the socket and closes it, ignoring failures.
     */
    public static void releaseSocket(Socket socket) {
        if (socket == null || socket.isClosed()) {
            return;
        }
        // Each step has its own try, so a failed shutdown still reaches close. Directions that are
        // already shut are skipped rather than shut again.
        try {
            if (!socket.isInputShutdown()) {
                socket.shutdownInput();
            }
        } catch (IOException ignored) {
        }
        try {
            if (!socket.isOutputShutdown()) {
                socket.shutdownOutput();
            }
        } catch (IOException ignored) {
        }
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
