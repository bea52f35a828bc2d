/*
 * Keeps at most one DownloadManager at a time, built for the current m3u8 key, and routes new
 * requests to it. addDownloadManager optionally rewrites mirror URLs from https to http, creates a
 * new manager only when the key changes, then rebinds listeners and starts parsing. All managers
 * share one cached thread pool and the OkHttp client passed in.
 */
package com.allenex.lib.hls.cache.download;

import com.allenex.lib.hls.cache.util.CacheLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

/**
 * 下载管理
 */
public class Download {
    private static final String TAG = "Download";
    private String currentKey = "";
    /**
     * Shared by every DownloadManager created here, so replacing a manager does not create a new
     * pool.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();
    final OkHttpClient okHttpClient;
    private final NetWorkChecker netWorkChecker;
    /**
     * Read only when a manager is created, so checkM3u8 must be called before addDownloadManager
     * to affect that manager.
     */
    private boolean isCheck = false;
    private DownloadManager downloadManager;
    private DownloadManager.OnM3u8DownloadListener onM3u8DownloadListener;
    private final boolean isHttps;

    public Download(NetWorkChecker netWorkChecker, OkHttpClient okHttpClient, boolean isHttps) {
        this.netWorkChecker = netWorkChecker;
        this.okHttpClient = okHttpClient;
        this.isHttps = isHttps;
    }

    /**
     * 添加下载管理员
     *
     * @param userId     用户id
     * @param m3u8Getter m3u8地址获取器
     * @param key        m3u8的key
     * @param isProxy    是否需要代理
     * @param listener   m3u8解析监听
     */
    public void addDownloadManager(String key, IM3u8Getter m3u8Getter,
                                   final OnParseM3u8Listener listener, String userId,
                                   boolean isProxy) {
        CacheLog.i("addDownloadManager");

        if (!isHttps) {
            // 如果不是https，则需要将https替换成http
            List<String> mirror = m3u8Getter.getUrls();
            final List<String> _mirrot = new ArrayList<>();

            for (String item : mirror) {
                _mirrot.add(item.replaceFirst("^https", "http"));
            }
            final String m3u8Key = m3u8Getter.getKey();

            // The wrapper returns the rewritten list together with the original getter's key, so
            // the key stays unchanged.
            m3u8Getter = new IM3u8Getter() {
                @Override
                public List<String> getUrls() {
                    return _mirrot;
                }
                @Override
                public String getKey() {
                    return m3u8Key;
                }
            };
        }

        // 下载管理员不存在或key改变时重新创建
        if (downloadManager == null || !downloadManager.getKey().equals(key)) {
            downloadManager = new DownloadManager(key, okHttpClient, m3u8Getter, netWorkChecker,
                    executor, userId, isProxy);
            downloadManager.checkM3u8(isCheck);
        }
        downloadManager.setOnM3u8DownloadListener(onM3u8DownloadListener);
        downloadManager.setOnParseM3u8Listener(listener);
        // Runs on every call, including when the existing manager is reused, after both listeners
        // are attached.
        downloadManager.parseStart();
    }


    /**
     * 设置m3u8文件下载监听
     */
    public void setOnM3u8DownloadListener(DownloadManager.OnM3u8DownloadListener onM3u8DownloadListener) {
        // Stored so that a manager created later also receives this listener.
        this.onM3u8DownloadListener = onM3u8DownloadListener;
        if (downloadManager != null) {
            downloadManager.setOnM3u8DownloadListener(onM3u8DownloadListener);
        }
    }

    public void shutdown() {
        if (downloadManager != null) {
            // The manager reference is kept, so getDownloadManager still returns it after
            // shutdown.
            downloadManager.shutdown();
        }
        if (onM3u8DownloadListener != null) {
            onM3u8DownloadListener = null;
        }
    }

    /**
     * 是否检测M3u8文件
     *
     * @param checkM3u8 是否检测
     */
    public void checkM3u8(boolean checkM3u8) {
        isCheck = checkM3u8;
    }

    public DownloadManager getDownloadManager() {
        return downloadManager;
    }
}
