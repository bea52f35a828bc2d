package com.allenex.lib.download_module;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.allenex.app.core.util.FileUtil;
import com.allenex.lib.download_module.db.DownloadDB;
import com.allenex.lib.download_module.db.HelperDB;
import com.allenex.lib.download_module.utils.AppContext;
import com.allenex.lib.download_module.utils.DownloadEvent;
import com.allenex.lib.download_module.utils.SharedPrefHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import de.greenrobot.event.EventBus;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The course downloader's executor (one per process). {@link #download(DownloadTask)} fetches one
 * courseware on the calling thread (the download loop, DownloadTaskManagerThread): the m3u8 (a master
 * playlist is followed to its first variant), its keys and its segments go into
 * desPath/video/ (segments 0.ts, 1.ts, ..., the first key data.key), and the playlist is written last
 * as desPath/video/vedio.m3u8 naming those local files, so a finished folder plays offline as it is.
 * The handout (jyUrl) goes to desPath/lecture/lecture.html. Segments already on disk are kept, so a
 * paused download resumes where it stopped.
 * <p>
 * The "download" row of the task records progress: percent (segments done) while its status is 1,
 * then status 4 with percent 100; 3 when the fetch failed, 6 when storage ran out. Pausing or deleting
 * sets the row's status elsewhere and {@link #setFlag(boolean) setFlag(false)}; the executor stops at
 * the next read and leaves that status alone.
 */
public class DownloadExcutor {
    /**
     * Room that must stay free on the storage before and while downloading.
     */
    public static final long MIN_FREE_SPACE = 20L * 1024 * 1024;
    public static final String VIDEO_DIR = "video";
    public static final String PLAYLIST_NAME = "vedio.m3u8";
    public static final String LECTURE_DIR = "lecture";
    public static final String LECTURE_NAME = "lecture.html";
    /**
     * Tells the lists the storage is full (DownloadingFragment shows a toast for it).
     */
    public static final String EVENT_SPACE_NOT_ENOUGH = "spaceIsNotEnough";

    private static final int STATE_DOWNLOADING = 1;
    private static final int STATE_FAILED = 3;
    private static final int STATE_FINISHED = 4;
    private static final int STATE_NO_SPACE = 6;
    private static final Pattern URI_ATTR = Pattern.compile("URI=\"([^\"]*)\"");
    private static final int MAX_PLAYLIST_DEPTH = 3;

    private static volatile DownloadExcutor instance;
    private final Context context;
    private volatile boolean flag = true;
    private final OkHttpClient client;
    /**
     * The task being fetched, null between tasks.
     */
    public volatile DownloadTask task;

    private DownloadExcutor(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
        this.client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * One executor per application (a new application, e.g. in a new test, gets a new executor).
     */
    public static DownloadExcutor getInstance(Context context) {
        Context app = context == null ? null : context.getApplicationContext();
        DownloadExcutor current = instance;
        if (current == null || (app != null && current.context != app)) {
            synchronized (DownloadExcutor.class) {
                if (instance == null || (app != null && instance.context != app)) {
                    instance = new DownloadExcutor(context);
                }
                current = instance;
            }
        }
        return current;
    }

    /**
     * false = stop the current download (pause, delete, logout, app exit); true = allow downloading.
     */
    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }

    /**
     * Fetches the task's courseware and records the outcome in its "download" row (see the class
     * comment). Returns when the courseware is complete, failed, or was stopped. One download runs at
     * a time; a second caller waits for the first to return.
     */
    public synchronized void download(DownloadTask downloadTask) {
        if (downloadTask == null) {
            return;
        }
        task = downloadTask;
        flag = true;
        try {
            run(downloadTask);
        } finally {
            task = null;
            SharedPrefHelper.getInstance().setDownloadSize(0L);
            notifyUi();
        }
    }

    private void run(DownloadTask t) {
        DownloadDB db = new DownloadDB(context);
        File folder = new File(t.getDesPath());
        File videoDir = new File(folder, VIDEO_DIR);
        if (!videoDir.exists() && !videoDir.mkdirs()) {
            setStateIfDownloading(t, STATE_FAILED);
            return;
        }
        if (!hasSpace(folder)) {
            noSpace(t);
            return;
        }
        try {
            Playlist playlist = loadPlaylist(t.getVideourl());
            long totalBytes = 0;
            // keys (and an EXT-X-MAP init section) first: they are small and every segment needs them
            for (Map.Entry<String, String> entry : playlist.resources.entrySet()) {
                File file = new File(videoDir, entry.getValue());
                if (!file.exists() || file.length() == 0) {
                    if (!fetchToFile(entry.getKey(), file, null)) {
                        stopped(t, db, folder);
                        return;
                    }
                }
                totalBytes += file.length();
            }
            int total = playlist.segments.size();
            int done = 0;
            SpeedMeter speed = new SpeedMeter();
            for (int i = 0; i < total; i++) {
                Segment segment = playlist.segments.get(i);
                File file = new File(videoDir, segment.localName);
                if (!file.exists() || file.length() == 0) {
                    if (!hasSpace(folder)) {
                        noSpace(t);
                        return;
                    }
                    if (!fetchToFile(segment.url, file, speed)) {
                        stopped(t, db, folder);
                        return;
                    }
                }
                totalBytes += file.length();
                done++;
                if (!recordProgress(t, done * 100 / Math.max(total, 1), totalBytes)) {
                    // the row is no longer downloading: paused, set waiting again, or deleted
                    stopped(t, db, folder);
                    return;
                }
                SharedPrefHelper.getInstance().setDownloadSize(speed.bytesPerSecond());
                notifyUi();
            }
            writeText(new File(videoDir, PLAYLIST_NAME), playlist.localText);
            fetchLecture(t, folder);
            if (!flag) {
                stopped(t, db, folder);
                return;
            }
            finish(t, db, folder, totalBytes);
        } catch (IOException e) {
            e.printStackTrace();
            if (flag) {
                setStateIfDownloading(t, STATE_FAILED);
            } else {
                stopped(t, db, folder);
            }
        }
    }

    /**
     * Marks the row finished and tells the lists. A row deleted meanwhile takes its files with it.
     */
    private void finish(DownloadTask t, DownloadDB db, File folder, long totalBytes) {
        int state = db.getState(t.getUserId(), t.getCourseId(), t.getYear(), t.getCourseWareId());
        if (state == 0) {
            FileUtil.deleteFile(folder.getAbsolutePath());
            return;
        }
        ContentValues values = new ContentValues();
        values.put("status", STATE_FINISHED);
        values.put("percent", 100);
        values.put("totalSize", String.valueOf(totalBytes));
        update(t, values, false);
        EventBus.getDefault().post(new DownloadEvent(t.getCourseId(), t.getCourseWareId()));
    }

    /**
     * The download stopped on request: the status set by whoever stopped it stays. Files of a row
     * that was deleted meanwhile are removed (the delete may have run while segments were written).
     */
    private void stopped(DownloadTask t, DownloadDB db, File folder) {
        if (db.getState(t.getUserId(), t.getCourseId(), t.getYear(), t.getCourseWareId()) == 0) {
            FileUtil.deleteFile(folder.getAbsolutePath());
        }
    }

    private void noSpace(DownloadTask t) {
        setStateIfDownloading(t, STATE_NO_SPACE);
        EventBus.getDefault().post(EVENT_SPACE_NOT_ENOUGH);
    }

    private boolean hasSpace(File folder) {
        return folder.getUsableSpace() >= MIN_FREE_SPACE;
    }

    /**
     * Writes percent and size while the row is downloading; false when it is not (any more).
     */
    private boolean recordProgress(DownloadTask t, int percent, long totalBytes) {
        if (!flag) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("percent", Math.min(percent, 99));
        values.put("totalSize", String.valueOf(totalBytes));
        return update(t, values, true) > 0;
    }

    private void setStateIfDownloading(DownloadTask t, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        update(t, values, true);
        notifyUi();
    }

    private int update(DownloadTask t, ContentValues values, boolean onlyWhileDownloading) {
        HelperDB helper = new HelperDB(context);
        SQLiteDatabase sql = helper.getWritableDatabase();
        try {
            String where = "userId=? and courseId=? and year=? and courseWareId=?";
            String[] args;
            if (onlyWhileDownloading) {
                where += " and status=?";
                args = new String[]{t.getUserId(), t.getCourseId(), t.getYear(), t.getCourseWareId(), String.valueOf(STATE_DOWNLOADING)};
            } else {
                args = new String[]{t.getUserId(), t.getCourseId(), t.getYear(), t.getCourseWareId()};
            }
            return sql.update("download", values, where, args);
        } finally {
            sql.close();
        }
    }

    private void notifyUi() {
        if (AppContext.getInstance().getHandler() != null) {
            AppContext.getInstance().getHandler().sendEmptyMessage(0);
        }
    }

    /**
     * Fetches the playlist, following a master playlist to its first variant, and plans the local
     * copy: every segment and key gets a local name and the text to write names only those.
     */
    Playlist loadPlaylist(String url) throws IOException {
        if (TextUtils.isEmpty(url)) {
            throw new IOException("courseware has no video url");
        }
        String current = url;
        for (int depth = 0; depth < MAX_PLAYLIST_DEPTH; depth++) {
            String text = fetchText(current);
            if (!text.trim().startsWith("#EXTM3U")) {
                throw new IOException("not an m3u8 playlist: " + current);
            }
            String variant = firstVariant(text);
            if (variant == null) {
                return Playlist.parse(current, text);
            }
            current = resolve(current, variant);
        }
        throw new IOException("playlist nesting too deep: " + url);
    }

    private static String firstVariant(String text) {
        String[] lines = text.split("\r?\n");
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].startsWith("#EXT-X-STREAM-INF")) {
                for (int j = i + 1; j < lines.length; j++) {
                    String line = lines[j].trim();
                    if (!line.isEmpty() && !line.startsWith("#")) {
                        return line;
                    }
                }
            }
        }
        return null;
    }

    static String resolve(String base, String ref) {
        try {
            return URI.create(base).resolve(ref.trim()).toString();
        } catch (IllegalArgumentException e) {
            Uri uri = Uri.parse(base);
            String path = uri.toString();
            return path.substring(0, path.lastIndexOf('/') + 1) + ref.trim();
        }
    }

    private String fetchText(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            return response.body().string();
        }
    }

    /**
     * Streams url into file (through file.tmp, renamed when complete). false when stopped by
     * setFlag(false); IOException when the fetch failed.
     */
    private boolean fetchToFile(String url, File file, SpeedMeter speed) throws IOException {
        if (!flag) {
            return false;
        }
        File tmp = new File(file.getParentFile(), file.getName() + ".tmp");
        Request request = new Request.Builder().url(url).build();
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (!flag) {
                        out.close();
                        tmp.delete();
                        return false;
                    }
                    out.write(buffer, 0, n);
                    if (speed != null) {
                        speed.add(n);
                    }
                }
            }
        }
        if (file.exists()) {
            file.delete();
        }
        if (!tmp.renameTo(file)) {
            throw new IOException("cannot move " + tmp + " to " + file);
        }
        return true;
    }

    /**
     * The handout is optional: a failure leaves the video download intact.
     */
    private void fetchLecture(DownloadTask t, File folder) {
        String url = t.getJyUrl();
        if (TextUtils.isEmpty(url) || !url.toLowerCase().startsWith("http")) {
            return;
        }
        File dir = new File(folder, LECTURE_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        try {
            fetchToFile(url, new File(dir, LECTURE_NAME), null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void writeText(File file, String text) throws IOException {
        File tmp = new File(file.getParentFile(), file.getName() + ".tmp");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(tmp), Charset.forName("UTF-8"))) {
            writer.write(text);
        }
        if (file.exists()) {
            file.delete();
        }
        if (!tmp.renameTo(file)) {
            throw new IOException("cannot move " + tmp + " to " + file);
        }
    }

    static final class Segment {
        final String url;
        final String localName;

        Segment(String url, String localName) {
            this.url = url;
            this.localName = localName;
        }
    }

    /**
     * A media playlist and its local copy.
     */
    static final class Playlist {
        final List<Segment> segments = new ArrayList<>();
        /**
         * Key and init-section URLs to their local names, in playlist order.
         */
        final Map<String, String> resources = new LinkedHashMap<>();
        String localText;

        static Playlist parse(String playlistUrl, String text) {
            Playlist playlist = new Playlist();
            StringBuilder local = new StringBuilder();
            int keyCount = 0;
            for (String raw : text.split("\r?\n")) {
                String line = raw.trim();
                if (line.isEmpty()) {
                    continue;
                }
                if (line.startsWith("#")) {
                    boolean isKey = line.startsWith("#EXT-X-KEY") || line.startsWith("#EXT-X-SESSION-KEY");
                    boolean isMap = line.startsWith("#EXT-X-MAP");
                    Matcher matcher = URI_ATTR.matcher(line);
                    if ((isKey || isMap) && matcher.find() && !line.contains("METHOD=NONE")) {
                        String remote = resolve(playlistUrl, matcher.group(1));
                        String name = playlist.resources.get(remote);
                        if (name == null) {
                            if (isKey) {
                                name = keyCount == 0 ? "data.key" : "data" + keyCount + ".key";
                                keyCount++;
                            } else {
                                name = "init" + playlist.resources.size() + extensionOf(remote, ".mp4");
                            }
                            playlist.resources.put(remote, name);
                        }
                        line = line.substring(0, matcher.start(1)) + name + line.substring(matcher.end(1));
                    }
                    local.append(line).append('\n');
                    continue;
                }
                String remote = resolve(playlistUrl, line);
                String name = playlist.segments.size() + extensionOf(remote, ".ts");
                playlist.segments.add(new Segment(remote, name));
                local.append(name).append('\n');
            }
            playlist.localText = local.toString();
            return playlist;
        }

        private static String extensionOf(String url, String fallback) {
            String path = Uri.parse(url).getPath();
            if (path == null) {
                return fallback;
            }
            int slash = path.lastIndexOf('/');
            int dot = path.lastIndexOf('.');
            if (dot > slash && path.length() - dot <= 5) {
                return path.substring(dot);
            }
            return fallback;
        }
    }

    /**
     * Bytes per second over the last few seconds of fetching.
     */
    static final class SpeedMeter {
        private long windowStart = System.currentTimeMillis();
        private long windowBytes;
        private long lastRate;

        void add(long bytes) {
            windowBytes += bytes;
            long now = System.currentTimeMillis();
            long elapsed = now - windowStart;
            if (elapsed >= 1000) {
                lastRate = windowBytes * 1000 / elapsed;
                windowStart = now;
                windowBytes = 0;
            }
        }

        long bytesPerSecond() {
            if (lastRate == 0) {
                long elapsed = Math.max(1, System.currentTimeMillis() - windowStart);
                return windowBytes * 1000 / elapsed;
            }
            return lastRate;
        }
    }
}
