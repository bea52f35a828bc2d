/*
 * Proxies an HLS stream for a local player. It fetches the playlist through OkHttp from a list of
 * mirror URLs and parses it into segment entries. It then answers socket requests with hand-built
 * HTTP responses for the playlist, the key and each .ts segment. Every network fetch goes through
 * getResponse, which tries the URLs in order; when a later URL succeeds, it reverses the stored
 * playlist and segment URL lists so the mirrors change order for later requests. parseStart must
 * fill the shared m3u8Info before writeTs can find segments. Parse results reach a listener on the
 * main thread through the nested Handler, while per-request failures go to the optional
 * OnM3u8DownloadListener.
 */
package com.allenex.lib.hls.cache.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.allenex.lib.hls.cache.ProxyCacheException;
import com.allenex.lib.hls.cache.bean.LogInfo;
import com.allenex.lib.hls.cache.bean.M3u8Info;
import com.allenex.lib.hls.cache.bean.TsInfo;
import com.allenex.lib.hls.cache.util.CacheLog;
import com.allenex.lib.hls.cache.util.CloseUtils;
import com.allenex.lib.hls.cache.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLProtocolException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class DownloadManager {
    private final okhttp3.OkHttpClient okHttpClient;
    private final M3u8Info m3u8Info;
    /**
     * Relays parse success, error and log events to the main thread; it is created once per
     * manager with the same key.
     */
    private final DownloadManager.UiM3u8DownloadListenerHandler uiM3u8Listener;
    private final ExecutorService executor;
    private final String key;
    private final String userId;
    private final NetWorkChecker netWorkChecker;
    /**
     * Chooses how getMemoryM3u8 rewrites segment lines: bare file names served by this proxy, or
     * absolute remote URLs.
     */
    private final boolean isProxy;
    private static String TAG = "DownloadManager";
    /**
     * When set through checkM3u8, requestM3u8Info compares the playlist text against the hash
     * query parameter of the URL that answered.
     */
    private boolean isCheck;
    /**
     * Written by setters and shutdown, but onCacheError reads it once into a local before calling
     * it.
     */
    private OnM3u8DownloadListener onM3u8DownloadListener;

    /**
     * Each mirror URL is passed through M3u8Pause.addTypeAndTime with userId before it is stored,
     * so every later request uses the decorated form; the decryption key comes straight from the
     * getter.
     */
    public DownloadManager(String key, okhttp3.OkHttpClient okHttpClient, IM3u8Getter iM3u8Getter, NetWorkChecker netWorkChecker, ExecutorService executor, String userId, boolean isProxy) {
        this.key = key;
        this.netWorkChecker = netWorkChecker;
        this.okHttpClient = okHttpClient;
        this.m3u8Info = new M3u8Info();
        this.userId = userId;
        List<String> m3u8Urls = new ArrayList<>();
        for (String url : iM3u8Getter.getUrls()) {
            m3u8Urls.add(M3u8Pause.addTypeAndTime(url, userId));
        }
        this.m3u8Info.setUrls(m3u8Urls);
        this.m3u8Info.setKey(iM3u8Getter.getKey());
        uiM3u8Listener = new UiM3u8DownloadListenerHandler(key);
        this.executor = executor;
        this.isProxy = isProxy;
    }


    public String getKey() {
        return key;
    }

    public void setOnParseM3u8Listener(OnParseM3u8Listener onParseM3u8Listener) {
        uiM3u8Listener.setOnParseM3u8Listener(onParseM3u8Listener);
    }

    /**
     * Only detaches the cache-error listener; the parse listener on the handler keeps receiving
     * events.
     */
    public void shutdown() {
        onM3u8DownloadListener = null;
    }

    /**
     * The fetch runs on the executor, and the outcome comes back through the handler; a false
     * result and an IOException are both reported with code 30001.
     */
    public void parseStart() {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    if (requestM3u8Info()) {
                        uiM3u8Listener.onSuccess(key);
                    } else {
                        uiM3u8Listener.onError(key,
                                new ProxyCacheException("m3u8 request error ",
                                        30001));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    uiM3u8Listener.onError(key, new ProxyCacheException("m3u8 request error " + StringUtils.errInfo(e),
                            30001));
                }
            }
        });
    }

    /**
     * Synchronized with changeChannel, so the URL lists are not reversed while the playlist is
     * being fetched and parsed.
     */
    private synchronized boolean requestM3u8Info() throws IOException {
        Response response = getResponse(m3u8Info.getUrls(), -1);
        if (response == null) {
            CloseUtils.closeIOQuietly(response);
            return false;
        }
        List<TsInfo> tsInfo;
        try {
            String m3u8Str = response.body().string();
            // The hash is read from the request that actually answered, which may be the second
            // mirror rather than the first.
            String md5 = response.request().url().queryParameter("hash");
            if (!StringUtils.isEmpty(md5) && isCheck) {
                String file_md5 = M3u8Pause.md5(m3u8Str);
                // On a mismatch the error is reported as 20001 and the existing segment list is
                // left unchanged.
                if (!md5.equals(file_md5)) {
                    onCacheError(key, new ProxyCacheException("m3u8 md5 错误 正确 md5 = " + md5 + " 实际 md5 = " + file_md5, 20001,
                            response));
                    return false;
                }
            }
            tsInfo = M3u8Pause.getTsList(m3u8Info.getUrls(), m3u8Str, userId);
            m3u8Info.setTsInfoList(tsInfo);
        } finally {
            CloseUtils.closeIOQuietly(response);
        }
        return true;
    }

    /**
     * 切换线路
     */
    private synchronized void changeChannel() {
        // In-place reversal: mirrors [A, B] become [B, A], so the URL that just succeeded is tried
        // first next time; each segment list is reversed too, keeping the mirror order consistent
        // across entries.
        Collections.reverse(m3u8Info.getUrls());
        for (TsInfo tsInfo : m3u8Info.getTsInfoList()) {
            Collections.reverse(tsInfo.getUrls());
        }
    }

    /**
     * Rewrites the playlist line by line so that its key and segment references point where the
     * player should fetch them.
     */
    private String getMemoryM3u8(Reader reader, String url) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(reader);
        String line;
        String httpPre = url.substring(0, url.lastIndexOf("/") + 1);
        boolean isTs = false;
        StringBuilder sB = new StringBuilder();
        while ((line = bufferedReader.readLine()) != null) {
            if (line.startsWith("#")) {
                if (line.startsWith("#EXT-X-KEY") && !line.contains("data.key")) {
                    String[] keyPart = line.split(",");
                    line = keyPart[0] + ",URI=\"" + "data.key" + "\"," + (keyPart.length > 2 ? keyPart[2] : "");
                }
                // The first non-tag line after #EXTINF is that segment's URI, so the flag marks
                // only that one line for rewriting.
                if (line.startsWith("#EXTINF")) {
                    isTs = true;
                }
            } else if (isTs) {
                Log.w("Proxy", "isProxy = " + isProxy);
                if (isProxy) {
                    if (line.toLowerCase().startsWith("http")) {
                        line = line.substring(line.lastIndexOf("/") + 1, line.length());
                    }
                } else {
                    if (!line.toLowerCase().startsWith("http")) {
                        line = httpPre + line;
                    }
                }
                isTs = false;
            }
            sB.append(line + "\n");
        }
        bufferedReader.close();
        return sB.toString();
    }

    /**
     * Fetches a fresh playlist for each player request instead of reusing the parsed copy; if no
     * mirror answers, nothing is written to the socket.
     */
    public void writeM3u8(Socket out) throws IOException {
        Response response = getResponse(m3u8Info.getUrls(), -1);
        if (response != null) {
            try {
                LogInfo logInfo = LogInfo.getLogInfoByResponse(key, response);
                uiM3u8Listener.onLog(logInfo);
                ResponseBody body = response.body();
                // The base is the URL that answered, whatever order the list is now in.
                String memoryM3u8 = getMemoryM3u8(body.charStream(), response.request().url().toString());
                byte[] m3u8Bytes = memoryM3u8.getBytes();
                // Content-Length is the byte length of the rewritten text, not of the original
                // response body.
                String responseHeaders = newM3u8ResponseHeaders(m3u8Bytes.length);
                BufferedSink bufferedSink = Okio.buffer(Okio.sink(out));
                bufferedSink.write(responseHeaders.getBytes());
                bufferedSink.write(m3u8Bytes);
                bufferedSink.flush();
                bufferedSink.close();
            } finally {
                CloseUtils.closeIOQuietly(response);
            }
        }
        CloseUtils.closeIOQuietly(response);
    }


    /**
     * Answers the data.key URI written into the playlist, using the key string held in m3u8Info as
     * the body.
     */
    public void writeKey(Socket out) throws IOException {
        String key = this.m3u8Info.getKey();
        byte[] keyBytes = key.getBytes();
        BufferedSink bufferedSink = Okio.buffer(Okio.sink(out));
        bufferedSink.write(newKeyResponseHeaders(keyBytes.length).getBytes());
        bufferedSink.write(keyBytes);
        bufferedSink.flush();
    }

    /**
     * Looks up the segment by name, fetches it with size checking, and streams headers and body
     * straight to the player's socket.
     */
    public void writeTs(Socket out, String fileName) throws IOException {
        TsInfo downloadTsUrls = getDownloadInfoByFilename(fileName);
        if (downloadTsUrls == null) {
            throw new IOException("ts not found: " + fileName);
        }
        int position = downloadTsUrls.getPosition();
        Response response = null;
        try {
            response = getResponse(downloadTsUrls.getUrls(), downloadTsUrls.getFileSize());
            if (response != null) {
                ResponseBody body = response.body();
                long length = body.contentLength();
                long fileSize = downloadTsUrls.getFileSize();
                // A size difference of more than 16 bytes is reported as 20002, but the body is
                // still streamed to the player.
                if (fileSize > 0 && Math.abs(length - fileSize) > 16) {
                    onCacheError(key, new ProxyCacheException("ts 大小不一致", 20002,
                            response));
                }
                BufferedSink bufferedSink = Okio.buffer(Okio.sink(out));
                writeTsHeader(bufferedSink, length);
                writeTsBody(bufferedSink, body.source());
            } else {
                checkNextTs(out, position);
            }
        } catch (SocketException e) {
            CacheLog.e(e.toString());
        } catch (SocketTimeoutException e) {
            onCacheError(key, new ProxyCacheException("写入请求超时",
                    10001, response));
        } catch (IOException e) {
            e.printStackTrace();
            checkNextTs(out, position);
        } finally {
            CloseUtils.closeIOQuietly(response);
        }
    }

    /**
     * Probes the following segment, waiting up to 5000 ms. If that segment downloads, the current
     * request gets an empty segment response; after the last segment, on timeout or when the probe
     * fails, nothing is written.
     */
    private void checkNextTs(Socket out, int position) throws IOException {
        CacheLog.e("checkNextTs");
        if (position < m3u8Info.getTsInfoList().size() - 1) {
            TsInfo info = m3u8Info.getTsInfoList().get(position + 1);
            List<String> urls = info.getUrls();
            FutureTask<Boolean> checkDownloadedFuture = checkDownloadFeature(urls, info.getFileSize());
            executor.execute(checkDownloadedFuture);
            try {
                Boolean isDownload = checkDownloadedFuture.get(5000, TimeUnit.MILLISECONDS);
                // A true result also means the next segment's body has been read into the client,
                // unless it came from the cache.
                if (isDownload) {
                    CacheLog.e("写入空文件");
                    writeEmptyTs(out);
                } else {
                    CacheLog.e("下一个请求异常 " + getUrlsStr(urls));
                }
            } catch (ExecutionException | InterruptedException | TimeoutException ignored) {
            }
        }
    }

    private String getUrlsStr(List<String> urls) {
        StringBuilder sb = new StringBuilder();
        for (String url : urls) {
            sb.append(url).append(" ");
        }
        return sb.toString();
    }

    /**
     * Returns the first entry, in list order, whose first URL contains the name. After a mirror
     * switch the first URL belongs to the other mirror, so the name must appear in both.
     */
    private TsInfo getDownloadInfoByFilename(String fileName) {
        List<TsInfo> tsInfoList = m3u8Info.getTsInfoList();
        if (tsInfoList == null) {
            return null;
        }
        for (TsInfo tsInfo : tsInfoList) {
            if (tsInfo.getUrls().get(0).contains(fileName)) {
                return tsInfo;
            }
        }
        return null;
    }

    /**
     * Sends Content-Length 0 and no body.
     */
    private void writeEmptyTs(Socket out) throws IOException {
        String responseHeaders = newTsResponseHeaders(0);
        BufferedSink bufferedSink = Okio.buffer(Okio.sink(out));
        bufferedSink.writeString(responseHeaders, Charset.forName("UTF-8"));
        bufferedSink.flush();
    }

    private void writeTsHeader(BufferedSink out, long length) throws IOException {
        String responseHeaders = newTsResponseHeaders(length);
        out.write(responseHeaders.getBytes());
    }

    private void writeTsBody(BufferedSink out, BufferedSource inputStream) throws IOException {
        try {
            out.writeAll(inputStream);
            out.flush();
        } finally {
            CloseUtils.closeIOQuietly(inputStream);
        }
    }

    /**
     * Header lines end with "\n", and a blank line separates the headers from the body.
     */
    private String newM3u8ResponseHeaders(long length) {
        String contentLength = "Content-Length: " + length + "\n";
        return "HTTP/1.1 200 OK\n" + "Accept-Ranges: bytes\n" + contentLength + "Content-Type: application/vnd.apple" +
                ".mpegurl\n\n";
    }

    private String newTsResponseHeaders(long length) {
        // OkHttp reports an unknown length as -1, and the Content-Length header is then left out
        // entirely.
        String contentLength = length >= 0 ? "Content-Length: " + length + "\n" : "";
        return "HTTP/1.1 200 OK\n" + "Accept-Ranges: bytes\n" + contentLength + "Content-Type: video/mp2t\n\n";
    }

    /**
     * The key response carries no Content-Type header.
     */
    private String newKeyResponseHeaders(long length) {
        String contentLength = "Content-Length: " + length + "\n";
        return "HTTP/1.1 200 OK\n" + "Accept-Ranges: bytes\n" + contentLength + "\n";
    }

    /**
     * @param isCheck 是否校验
     */
    public void checkM3u8(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public void setOnM3u8DownloadListener(OnM3u8DownloadListener onM3u8DownloadListener) {
        this.onM3u8DownloadListener = onM3u8DownloadListener;
    }

    private Response getResponse(List<String> url, long checkSize) {
        return getResponse(url, checkSize, 0);
    }

    /**
     * Tries url[index]; on any failure it reports the error and recurses with index + 1, and
     * returns null once the list is exhausted. The caller owns a returned response and must close
     * it. Example: with [A, B], A times out (10001 reported), B succeeds, so changeChannel runs
     * and the lists become [B, A].
     */
    private Response getResponse(List<String> url, long checkSize, int index) {
        if (url.size() <= index) {
            return null;
        }
        String urlStr = url.get(index);
        Request request = new Request.Builder().url(urlStr).build();
        Response response = null;
        try {
            response = okHttpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                // A size mismatch throws an IOException here, which the IOException branch reports
                // as a server error with the response before moving on to the next URL.
                checkTsSize(checkSize, response);
                if (index > 0) {
                    //执行了线路切换
                    changeChannel();
                }
                return response;
            } else {
                onCacheError(key, new ProxyCacheException("服务器异常", response));
                CloseUtils.closeIOQuietly(response);
            }
        } catch (UnknownHostException e) {
            onCacheError(key,
                    new ProxyCacheException("dns 解析问题 UnknownHostException ", 10002,
                            request.url().url().toString()));
        } catch (SSLProtocolException e) {
            onCacheError(key, new ProxyCacheException("ssl 异常" + e.getMessage(),
                    10003, request.url().url().toString()));
        } catch (SocketTimeoutException e) {
            onCacheError(key,
                    new ProxyCacheException("请求超时", 10001,
                            request.url().url().toString()));
        } catch (IOException e) {
            e.printStackTrace();
            if (response != null) {
                onCacheError(key, new ProxyCacheException("服务器异常 " + e, response));
                CloseUtils.closeIOQuietly(response);
            } else {
                onCacheError(key,
                        new ProxyCacheException("未知 io 异常 " + e, 20999, request.url().url().toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            onCacheError(key, new ProxyCacheException("未知 io 异常 " + e, 20999));

        }
        // Only a failure reaches this line, because a successful response has already been
        // returned.
        return getResponse(url, checkSize, index + 1);
    }

    /**
     * 大小校验
     */
    private void checkTsSize(long checkSize, Response response) throws IOException {
        // A checkSize of zero or less (the playlist passes -1) skips the check. With checkSize
        // 1000, a remote size of 1010 passes and 1020 fails; an unknown length of -1 also fails.
        if (checkSize > 0) {
            long remoteSize = response.body().contentLength();
            if (Math.abs(remoteSize - checkSize) > 16) {
                throw new IOException("remoteSize = " + remoteSize + " ts check_size = " + checkSize + " headers =" +
                        " " + response.headers().toString());
            }
        }
    }

    private void asyncGetResponse(List<String> url, long checkSize) {
        asyncGetResponse(url, checkSize, 0);
    }

    /**
     * Callback form of getResponse. A transport failure reports 20999 and enqueues the next URL; a
     * success drains the body into the client unless it came from the cache.
     */
    private void asyncGetResponse(List<String> url, long checkSize, int index) {
        if (url.size() <= index) {
            return;
        }
        Request request = new Request.Builder().url(url.get(index)).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.request();
                onCacheError(key, new ProxyCacheException("未知 IO 异常 " + e, 20999));
                asyncGetResponse(url, checkSize, index + 1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    checkTsSize(checkSize, response);
                    //未读取缓存
                    if (response.cacheResponse() == null) {
                        cacheBody(response.body());
                    }
                    //执行了线路切换
                    if (index > 0) {
                        changeChannel();
                    }
                } else {
                    onCacheError(key, new ProxyCacheException("服务器异常", response));
                }
            }
        });
    }

    //将流关闭让 okHttpClient 缓存到本地
    private void cacheBody(ResponseBody responseBody) throws IOException {
        // Reads the body to its end in 1 KB chunks and discards the bytes, so the whole body
        // passes through the client before the source is closed.
        byte[] cache = new byte[1024];
        BufferedSource source = responseBody.source();
        try {
            while (source.read(cache) > 0) ;
        } finally {
            CloseUtils.closeIOQuietly(source);
        }
    }

    /**
     * Copying the field to a local stops a concurrent shutdown between the null check and the call
     * from causing a NullPointerException.
     */
    private void onCacheError(String key, ProxyCacheException e) {
        OnM3u8DownloadListener onM3u8DownloadListener = this.onM3u8DownloadListener;
        if (onM3u8DownloadListener != null) {
            onM3u8DownloadListener.onCacheError(key, e);
        }
    }


    /**
     * Returns an unstarted task, so the caller must run it. It yields false when no mirror
     * answers, and true after the body has been drained and closed.
     */
    private FutureTask<Boolean> checkDownloadFeature(List<String> urls, long fileSize) {

        return new FutureTask<>(() -> {
            Response response = getResponse(urls, fileSize);
            if (response == null) {
                return false;
            } else {
                if (response.cacheResponse() == null) {
                    cacheBody(response.body());
                }
                CloseUtils.closeIOQuietly(response);
                return true;
            }
        });
    }

    /**
     * Bound to the main looper, so the parse callbacks run on the UI thread whatever thread posts
     * them. Message codes: 3 success, 4 error, 5 log; the key argument is ignored in favour of the
     * handler's own key.
     */
    public static class UiM3u8DownloadListenerHandler extends Handler implements OnParseM3u8Listener {
        private OnParseM3u8Listener onParseM3u8Listener;
        private volatile boolean isShuntDown = false;
        private String key;

        public UiM3u8DownloadListenerHandler(String key) {
            super(Looper.getMainLooper());
            this.key = key;
        }

        public void setOnParseM3u8Listener(OnParseM3u8Listener onParseM3u8Listener) {
            this.onParseM3u8Listener = onParseM3u8Listener;
        }

        @Override
        public void onSuccess(String key) {
            sendEmptyMessage(3);
        }

        @Override
        public void onError(String key, ProxyCacheException e) {
            Message message = obtainMessage();
            message.obj = e;
            message.what = 4;
            sendMessage(message);
        }

        @Override
        public void onLog(LogInfo log) {
            Message message = obtainMessage();
            message.obj = log;
            message.what = 5;
            sendMessage(message);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The listener is read once, so a setter call during dispatch cannot change it partway
            // through the switch.
            OnParseM3u8Listener onParseM3u8Listener = this.onParseM3u8Listener;
            // After shuntDown, queued and later messages are dropped without being delivered.
            if (isShuntDown) {
                return;
            }
            switch (msg.what) {
                case 3:
                    if (onParseM3u8Listener != null) {
                        onParseM3u8Listener.onSuccess(key);
                    }
                    break;
                case 4:
                    if (onParseM3u8Listener != null) {
                        onParseM3u8Listener.onError(key, (ProxyCacheException) msg.obj);
                    }
                    break;
                case 5:
                    if (onParseM3u8Listener != null) {
                        onParseM3u8Listener.onLog((LogInfo) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * The volatile flag makes the stop visible to the main thread even when this is called
         * from another thread.
         */
        public void shuntDown() {
            isShuntDown = true;
            onParseM3u8Listener = null;
        }
    }

    public interface OnM3u8DownloadListener {
        void onCacheError(String key, ProxyCacheException e);
    }
}
