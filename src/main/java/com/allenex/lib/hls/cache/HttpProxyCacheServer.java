/*
 * Runs a loopback HTTP server that hands HLS playlists, keys and segments to a player. The
 * constructor binds a socket on a free port and starts a thread that accepts connections, passing
 * each one to a thread pool, where processSocket parses the GET request and answers it either from
 * a locally registered entry or through the current DownloadManager of Download.
 * addDownloadManager registers a source, remote ones with Download and local file paths in
 * localKeyMap, and getProxyUrl then builds the URL the player should open. localKeyMap is shared
 * by caller and pool threads, so every access synchronizes on it.
 */
package com.allenex.lib.hls.cache;

import android.content.Context;
import android.text.TextUtils;

import com.allenex.lib.hls.cache.download.AddCacheControlInterceptor;
import com.allenex.lib.hls.cache.download.DnsConfig;
import com.allenex.lib.hls.cache.download.Download;
import com.allenex.lib.hls.cache.download.DownloadManager;
import com.allenex.lib.hls.cache.download.IM3u8Getter;
import com.allenex.lib.hls.cache.download.M3u8Pause;
import com.allenex.lib.hls.cache.download.NetWorkChecker;
import com.allenex.lib.hls.cache.download.OnParseM3u8Listener;
import com.allenex.lib.hls.cache.util.CacheLog;
import com.allenex.lib.hls.cache.util.CloseUtils;
import com.allenex.lib.hls.cache.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import okio.BufferedSink;
import okio.Okio;

/**
 * Local proxy server that caches played media.
 */
public class HttpProxyCacheServer {
    private static final String TAG = "HttpProxyCacheServer";
    private final Thread waitConnectionThread;
    private DownloadManager.OnM3u8DownloadListener onM3u8DownloadListener;

    private static final String PROXY_HOST = "127.0.0.1";
    /**
     * 512 MiB (536,870,912 bytes), the size limit of the OkHttp response cache kept in
     * cacheDirectory.
     */
    private static final long DEFAULT_MAX_SIZE = 1024 * 1024 * 512;
    private static final String INDIVIDUAL_DIR_NAME = "video-cache1";
    public final static String LOCAL_M3u8_TMP_NAME = "tmp2.m3u8";

    private final ServerSocket serverSocket;
    private final int port;
    private final ExecutorService socketProcessor = Executors.newCachedThreadPool();
    private final File cacheDirectory;
    private final Download download;
    private String userId = "";
    private boolean isInit = true;

    /**
     * Local sources keyed by the unique id given to addDownloadManager.
     */
    private HashMap<String, LocalData> localKeyMap = new HashMap<>();


    public HttpProxyCacheServer(Context context, boolean isHttps, boolean isForceIp, String sourceIp) {
        try {
            InetAddress inetAddress = InetAddress.getByName(PROXY_HOST);
            this.serverSocket = new ServerSocket(0, 8, inetAddress);
            this.port = serverSocket.getLocalPort();
            // 避免http代理 - 本地ip
            IgnoreHostProxySelector.install(PROXY_HOST, this.port);

            this.cacheDirectory = new File(context.getCacheDir(), INDIVIDUAL_DIR_NAME);
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(5000, TimeUnit.MILLISECONDS)
                    .readTimeout(5000, TimeUnit.MILLISECONDS)
                    .addNetworkInterceptor(new AddCacheControlInterceptor())
                    .dns(new DnsConfig(isForceIp, sourceIp))
                    .cache(new Cache(cacheDirectory, DEFAULT_MAX_SIZE))
                    .build();
            this.download = new Download(new NetWorkChecker(context.getApplicationContext()), okHttpClient, isHttps);

            CountDownLatch startSignal = new CountDownLatch(1);
            this.waitConnectionThread = new Thread(new WaitRequestsRunnable(startSignal));
            this.waitConnectionThread.start();
            // Blocks until the accept thread has begun running; the socket is already bound, so
            // connections arriving before accept() wait in the backlog.
            startSignal.await(); // freeze thread, wait for server starts

        } catch (IOException | InterruptedException e) {
            socketProcessor.shutdown();
            this.isInit = false;
            throw new IllegalStateException("Error starting local proxy server", e);
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isInit() {
        return isInit;
    }

    public void checkM3u8(boolean isCheck) {
        this.download.checkM3u8(isCheck);
    }

    public void addDownloadManager(String unique, IM3u8Getter getter, OnParseM3u8Listener listener, boolean isProxy) {
        // Only the first URL decides the source type; a null getter, an empty list or an empty
        // first URL is reported through the listener.
        if (getter == null || getter.getUrls().size() <= 0 || TextUtils.isEmpty(getter.getUrls().get(0))) {
            listener.onError(unique, new ProxyCacheException("IM3u8Getter is empty", ProxyCacheException.ERROR_CODE_LOCAL_FILE));
            return;
        }
        String m3u8Url = getter.getUrls().get(0);

        // Case-insensitive prefix check, so both http and https URLs go to Download and anything
        // else is treated as a local file path; the URL needs at least four characters here.
        if(m3u8Url.substring(0, 4).equalsIgnoreCase("http")){
            this.download.addDownloadManager(unique, getter, listener, this.userId, isProxy);
        }
        else{
            LocalData localData = new LocalData();
            localData.unique = unique;
            localData.key = getter.getKey();
            localData.path = m3u8Url;

            if(!new File(m3u8Url).exists()) {
                listener.onError(unique, new ProxyCacheException("本地文件不存在 " + m3u8Url, ProxyCacheException.ERROR_CODE_LOCAL_FILE));
                return;
            }
            // Stored before the temporary playlist is built, so getProxyUrl already returns the
            // file URL by the time onSuccess fires.
            synchronized (localKeyMap) {
                this.localKeyMap.put(unique, localData);
            }
            try {
                File tmpLocalM3u8File = M3u8Pause.getTmpLocalM3u8File(cacheDirectory, new File(m3u8Url), getter.getKey());
                if(tmpLocalM3u8File != null)
                    listener.onSuccess(unique);
            } catch (IOException e) {
                listener.onError(unique, new ProxyCacheException("创建临时文件失败 " + StringUtils.errInfo(e) + m3u8Url, ProxyCacheException.ERROR_CODE_LOCAL_FILE));
            }
        }
    }

    private String getBasePath(String m3u8Url)
    {
        return "";
    }

    public void setOnM3u8DownloadListener(DownloadManager.OnM3u8DownloadListener onM3u8DownloadListener) {
        this.onM3u8DownloadListener = onM3u8DownloadListener;
        this.download.setOnM3u8DownloadListener(this.onM3u8DownloadListener);
    }

    public void shutdown() {
        synchronized (localKeyMap) {
            localKeyMap.clear();
        }
        this.download.shutdown();
        this.onM3u8DownloadListener = null;
    }


    private void waitForRequest() {
        try {
            // accept() blocks until a client connects; an IOException, such as from a closed
            // socket, ends the loop and with it the thread.
            while (!Thread.currentThread().isInterrupted()) {
                Socket socket = serverSocket.accept();
                socketProcessor.submit(new SocketProcessorRunnable(socket));
            }
        } catch (IOException e) {
            CacheLog.e(TAG, "代理 socket 失败"+e);
        }
    }

    private void processSocket(Socket socket) {
        String uri = null;
        try {
            GetRequest request = GetRequest.read(socket.getInputStream());
            uri = request.uri;
            // A path that did not match yields an empty uri and gets no reply; finally still
            // closes the socket.
            if (TextUtils.isEmpty(uri)) return;
            CacheLog.e(uri);

            LocalData localData;
            synchronized (localKeyMap) {
                // The path key is looked up against the unique ids used as map keys.
                localData = localKeyMap.get(request.key);
            }
            // A local hit answers with the entry's key string as the body, after a minimal header
            // whose Content-Length is the byte count from getBytes().
            if(localData != null) {
                String localKey = localData.key;
                byte[] bytes = localKey.getBytes();
                BufferedSink writer = Okio.buffer(Okio.sink(socket));
                writer.write(newKeyResponseHeaders(bytes.length).getBytes());
                writer.write(bytes);
                writer.flush();
            }
            else {
                DownloadManager downloadManager = download.getDownloadManager();
                if(null == downloadManager) {
                    CacheLog.e("------------- 未找到 downloadManager");
                    return;
                }
                // Only the current DownloadManager is served, and only when its key matches the
                // path key; other keys get the socket closed without a reply.
                if(downloadManager.getKey().equals(request.key)) {
                    // fileName cannot be null here, since a null uri already returned above;
                    // "abc/video.m3u8" writes the playlist, "abc/data.key" the key, and any other
                    // name goes to writeTs.
                    switch (request.fileName) {
                        case "video.m3u8":
                            downloadManager.writeM3u8(socket);
                            break;
                        case "data.key":
                            downloadManager.writeKey(socket);
                            break;
                        default:
                            //读 ts0 ts1
                            downloadManager.writeTs(socket, request.fileName);
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
            CacheLog.e(TAG, "最外层 socket " + e);
            if (e.getMessage().contains("Connection reset")){
            } else if (e.getMessage().contains("Broken pipe")){
            }
            e.printStackTrace();
        } catch (IOException e) {
            CacheLog.e(TAG, "最外层 socket2 " + e);

            e.printStackTrace();
        } catch (Exception e) {
            CacheLog.e(TAG, uri + " xx 异常" + e);
            e.printStackTrace();
        }
        finally {
            // Runs on every path, early returns included, so each accepted connection is released
            // here.
            CloseUtils.releaseSocket(socket);
        }
    }


    public String getProxyUrl(String key) {
        synchronized (localKeyMap) {
            if(localKeyMap.containsKey(key)) {
                LocalData localData = localKeyMap.get(key);
                String m3u8Path = localData.path;
                String tmpPath = new File(m3u8Path).getParentFile().getAbsolutePath() + "/" + LOCAL_M3u8_TMP_NAME;
                return String.format(Locale.US, "file://%s", tmpPath);
            }
        }
        return String.format(Locale.US, "http://%s:%d/%s", PROXY_HOST, port, key + "/" + "video.m3u8");
    }

    /**
     * For total 16 this yields the status line, Accept-Ranges and "Content-Length: 16", then an
     * empty line ending the headers; lines end with '\n' only.
     */
    private String newKeyResponseHeaders(long total) {
        String result1 = "Content-Length: " + total + "\n";
        String result = "HTTP/1.1 200 OK\nAccept-Ranges: bytes\n"
                + result1 +
                "\n";
        return result;
    }


    /**
     * Releases the constructor's latch from inside the new thread, then stays in the accept loop
     * for the rest of the thread's life.
     */
    private final class WaitRequestsRunnable implements Runnable {

        private final CountDownLatch startSignal;

        public WaitRequestsRunnable(CountDownLatch startSignal) {
            this.startSignal = startSignal;
        }

        @Override
        public void run() {
            startSignal.countDown();
            waitForRequest();
        }
    }

    /**
     * One per accepted connection, run on the cached pool so a slow client does not hold up
     * accept().
     */
    private final class SocketProcessorRunnable implements Runnable {

        private final Socket socket;

        public SocketProcessorRunnable(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            processSocket(socket);
        }
    }
}
