package com.allenex.app.dongaogxpx.update;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the new APK for UpdateAcitvity. Started with the extras "download_url" (the APK
 * address) and "receiver" (a ResultReceiver). While the file comes in, the receiver gets result
 * code 8344 with the int "progress" (0..100). At the end a local broadcast "downloadComplete" tells
 * how it went: int "downloadState" 0 = the download failed (network, server or a cut-off file; the
 * screen offers to try again), 1 = it ended, then boolean "downloadSuc" says whether the package
 * was saved and String "downloadFile" is its path.
 */
public class DownLoadService extends Service {

    private static final String TAG = "DownLoadService";
    public static final int UPDATE_PROGRESS = 8344;
    public static final String ACTION_COMPLETE = "downloadComplete";

    private OkHttpClient client;
    /**
     * The address being fetched; a second start for the same address while it runs is ignored.
     */
    private volatile String running;
    /**
     * The newest start id of a start that was ignored because its address was already running.
     */
    private volatile int duplicateStartId;

    @Override
    public void onCreate() {
        super.onCreate();
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final String url = intent.getStringExtra("download_url");
        final ResultReceiver receiver = intent.getParcelableExtra("receiver");
        if (TextUtils.isEmpty(url)) {
            sendComplete(0, false, null);
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        if (url.equals(running)) {
            duplicateStartId = startId;
            return START_NOT_STICKY;
        }
        running = url;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url, receiver);
                } finally {
                    running = null;
                    stopSelf(Math.max(startId, duplicateStartId));
                }
            }
        }, "apk-download").start();
        return START_NOT_STICKY;
    }

    private void download(String url, ResultReceiver receiver) {
        File dir = getDownloadDir();
        if (dir == null) {
            sendComplete(1, false, null);
            return;
        }
        File target = new File(dir, fileName(url));
        File part = new File(dir, target.getName() + ".part");
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                Log.e(TAG, "download failed: HTTP " + response.code());
                sendComplete(0, false, null);
                return;
            }
            long total = body.contentLength();
            long done = 0;
            int lastProgress = -1;
            sendProgress(receiver, 0);
            OutputStream out;
            try {
                out = new FileOutputStream(part);
            } catch (IOException e) {
                Log.e(TAG, "cannot write " + part, e);
                sendComplete(1, false, null);
                return;
            }
            try (InputStream in = body.byteStream(); OutputStream o = out) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    o.write(buf, 0, n);
                    done += n;
                    if (total > 0) {
                        // 100 is kept for the moment the file is complete and in place.
                        int progress = (int) Math.min(99, done * 100 / total);
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            sendProgress(receiver, progress);
                        }
                    }
                }
            }
            if (done == 0 || (total > 0 && done != total)) {
                Log.e(TAG, "download cut off: " + done + " of " + total);
                part.delete();
                sendComplete(0, false, null);
                return;
            }
            if (target.exists()) {
                target.delete();
            }
            if (!part.renameTo(target)) {
                sendComplete(1, false, null);
                return;
            }
            sendProgress(receiver, 100);
            sendComplete(1, true, target.getAbsolutePath());
        } catch (IOException | IllegalArgumentException e) {
            Log.e(TAG, "download failed: " + url, e);
            part.delete();
            sendComplete(0, false, null);
        }
    }

    /**
     * The app's own download folder on external storage, or one in internal storage when there is
     * no external storage; null when neither can be made.
     */
    private File getDownloadDir() {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        }
        if (dir == null) {
            dir = new File(getFilesDir(), "download");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    private static String fileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name) || !name.endsWith(".apk")) {
            name = "update.apk";
        }
        return name;
    }

    private void sendProgress(ResultReceiver receiver, int progress) {
        if (receiver == null) {
            return;
        }
        Bundle data = new Bundle();
        data.putInt("progress", progress);
        receiver.send(UPDATE_PROGRESS, data);
    }

    private void sendComplete(int state, boolean success, String file) {
        Intent intent = new Intent(ACTION_COMPLETE);
        intent.putExtra("downloadState", state);
        intent.putExtra("downloadSuc", success);
        if (file != null) {
            intent.putExtra("downloadFile", file);
        }
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }
}
