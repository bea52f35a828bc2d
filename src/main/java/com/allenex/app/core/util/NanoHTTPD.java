package com.allenex.app.core.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * 本地文件服务器: serves the files under a root directory over HTTP on a local port, so a player
 * can read downloaded m3u8 / ts / key files as http://127.0.0.1:port/relative/path.
 * The constructor binds the port and starts serving on a daemon thread; GET and HEAD are
 * answered, with single byte ranges ("Range: bytes=a-b", "a-", "-n"). Each response closes its
 * connection.
 */
public class NanoHTTPD {

    private static final int MAX_HEADER_BYTES = 16 * 1024;

    private final File rootDir;
    private final ServerSocket serverSocket;
    private final Thread acceptThread;

    /**
     * Binds port on the loopback address and starts serving the files under wwwroot.
     *
     * @throws IOException when the port cannot be bound (for example it is already in use)
     */
    public NanoHTTPD(int port, File wwwroot) throws IOException {
        // An empty or missing root serves nothing (every request gets 404).
        rootDir = wwwroot.isDirectory() ? wwwroot.getCanonicalFile() : null;
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        acceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "NanoHTTPD-" + port);
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    /**
     * Stops accepting connections and frees the port.
     */
    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            final Socket socket;
            try {
                socket = serverSocket.accept();
            } catch (IOException e) {
                return;
            }
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        handle(socket);
                    } catch (IOException ignored) {
                        // the client went away
                    } finally {
                        try {
                            socket.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }, "NanoHTTPD-session");
            worker.setDaemon(true);
            worker.start();
        }
    }

    private void handle(Socket socket) throws IOException {
        InputStream in = new BufferedInputStream(socket.getInputStream());
        OutputStream out = socket.getOutputStream();
        String[] lines = readHeader(in);
        if (lines == null || lines.length == 0) {
            return;
        }
        String[] requestLine = lines[0].split(" ");
        if (requestLine.length < 2) {
            sendError(out, "400 Bad Request");
            return;
        }
        String method = requestLine[0].toUpperCase(Locale.US);
        if (!"GET".equals(method) && !"HEAD".equals(method)) {
            sendError(out, "405 Method Not Allowed");
            return;
        }
        String range = null;
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0 && "range".equalsIgnoreCase(lines[i].substring(0, colon).trim())) {
                range = lines[i].substring(colon + 1).trim();
            }
        }
        if (rootDir == null) {
            sendError(out, "404 Not Found");
            return;
        }
        File file = resolve(requestLine[1]);
        if (file == null) {
            sendError(out, "403 Forbidden");
            return;
        }
        if (file.isDirectory()) {
            file = new File(file, "index.html");
        }
        if (!file.isFile() || !file.canRead()) {
            sendError(out, "404 Not Found");
            return;
        }
        serveFile(out, file, range, "HEAD".equals(method));
    }

    /**
     * Maps the request path to a file under the root, or null when it leaves the root.
     */
    private File resolve(String uri) throws IOException {
        int query = uri.indexOf('?');
        if (query >= 0) {
            uri = uri.substring(0, query);
        }
        String path;
        try {
            path = URLDecoder.decode(uri.replace("+", "%2B"), "UTF-8");
        } catch (IllegalArgumentException e) {
            return null;
        }
        File file = new File(rootDir, path).getCanonicalFile();
        String root = rootDir.getPath();
        if (!file.getPath().equals(root) && !file.getPath().startsWith(root + File.separator)) {
            return null;
        }
        return file;
    }

    private void serveFile(OutputStream out, File file, String range, boolean headOnly) throws IOException {
        long length = file.length();
        long start = 0;
        long end = length - 1;
        boolean partial = false;
        if (range != null && range.startsWith("bytes=") && range.indexOf(',') < 0) {
            String spec = range.substring("bytes=".length()).trim();
            int dash = spec.indexOf('-');
            try {
                if (dash == 0) {
                    long suffix = Long.parseLong(spec.substring(1).trim());
                    start = Math.max(0, length - suffix);
                } else if (dash > 0) {
                    long first = Long.parseLong(spec.substring(0, dash).trim());
                    String last = spec.substring(dash + 1).trim();
                    if (last.length() > 0) {
                        end = Math.min(end, Long.parseLong(last));
                    }
                    start = first;
                }
                partial = dash >= 0;
            } catch (NumberFormatException ignored) {
                // a malformed range is ignored and the whole file is sent
            }
            if (partial && (start >= length || start > end)) {
                writeHead(out, "416 Range Not Satisfiable", "text/plain", 0,
                        "Content-Range: bytes */" + length + "\r\n");
                return;
            }
        }
        long count = end - start + 1;
        String extra = "Accept-Ranges: bytes\r\n";
        if (partial) {
            extra += "Content-Range: bytes " + start + "-" + end + "/" + length + "\r\n";
        }
        writeHead(out, partial ? "206 Partial Content" : "200 OK", mimeType(file.getName()), count, extra);
        if (headOnly || count <= 0) {
            return;
        }
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            raf.seek(start);
            byte[] buffer = new byte[16 * 1024];
            while (count > 0) {
                int read = raf.read(buffer, 0, (int) Math.min(buffer.length, count));
                if (read < 0) {
                    break;
                }
                out.write(buffer, 0, read);
                count -= read;
            }
            out.flush();
        } finally {
            raf.close();
        }
    }

    private void sendError(OutputStream out, String status) throws IOException {
        byte[] body = status.getBytes(StandardCharsets.UTF_8);
        writeHead(out, status, "text/plain", body.length, "");
        out.write(body);
        out.flush();
    }

    private static void writeHead(OutputStream out, String status, String mime, long length, String extra) throws IOException {
        String head = "HTTP/1.1 " + status + "\r\n"
                + "Content-Type: " + mime + "\r\n"
                + "Content-Length: " + length + "\r\n"
                + extra
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    /**
     * Reads the request line and headers up to the blank line; null when the stream ends first.
     */
    private static String[] readHeader(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int c;
        int newlines = 0; // line ends in a row, "\r" ignored
        while ((c = in.read()) != -1 && buf.size() < MAX_HEADER_BYTES) {
            buf.write(c);
            if (c == '\n') {
                if (++newlines == 2) {
                    return buf.toString("ISO-8859-1").trim().split("\r?\n");
                }
            } else if (c != '\r') {
                newlines = 0;
            }
        }
        return null;
    }

    private static String mimeType(String name) {
        String lower = name.toLowerCase(Locale.US);
        if (lower.endsWith(".m3u8")) return "application/vnd.apple.mpegurl";
        if (lower.endsWith(".ts")) return "video/mp2t";
        if (lower.endsWith(".mp4")) return "video/mp4";
        if (lower.endsWith(".mp3")) return "audio/mpeg";
        if (lower.endsWith(".html") || lower.endsWith(".htm")) return "text/html; charset=utf-8";
        if (lower.endsWith(".css")) return "text/css";
        if (lower.endsWith(".js")) return "application/javascript";
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".gif")) return "image/gif";
        if (lower.endsWith(".txt")) return "text/plain; charset=utf-8";
        return "application/octet-stream";
    }
}
