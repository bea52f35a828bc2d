/*
 * Loads a subtitle track and reports the line due at a play position. setSubtitlePath picks a
 * source with resolve, clears the current list and starts a daemon thread that loads and parses
 * it. The parsed list is posted back to the main thread and is kept only if generation still
 * matches, so a later setSubtitlePath or destroy discards a slower, earlier load. notifyRefreshUI
 * looks up the due line with find over the list, which parse has sorted by start, and notifies the
 * listener only when the line changes.
 */
package com.example.asd.playerlib.subtitle.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.example.asd.playerlib.subtitle.model.Subtitle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads an SRT (or WebVTT) track from a file or an http(s) URL on a background thread, then finds
 * the line due at a position by binary search; the listener is called on the main thread, only
 * when the line changes.
 */
public class DefaultSubtitleEngine implements SubtitleEngine {
    private static final String TAG = "DefaultSubtitleEngine";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnSubtitleChangeListener listener;
    /**
     * Written on the main thread when a load finishes and read by notifyRefreshUI, which may run
     * on another thread. It is null while nothing is loaded.
     */
    private volatile List<Subtitle> subtitles;
    private Subtitle current;
    /**
     * Bumped by every setSubtitlePath and destroy; a finished load is kept only if it carries the
     * current value.
     */
    private int generation;

    @Override
    public void setSubtitlePath(String first, String second) {
        final String source = resolve(first, second);
        final int gen = ++generation;
        // Cleared at once, so lines from the previous track stop showing while the new one loads.
        subtitles = null;
        current = null;
        if (source == null) {
            Log.w(TAG, "no subtitle at " + first + " / " + second);
            return;
        }
        Thread loader = new Thread(() -> {
            try {
                List<Subtitle> loaded = load(source);
                mainHandler.post(() -> {
                    if (gen == generation) {
                        subtitles = loaded;
                    }
                });
            } catch (IOException e) {
                // A failed load leaves subtitles null, so no line shows; the listener is not told.
                Log.e(TAG, "subtitle load failed: " + source, e);
            }
        }, "subtitle-loader");
        // A daemon thread does not keep the process alive if a load is still running.
        loader.setDaemon(true);
        loader.start();
    }

    @Override
    public void notifyRefreshUI(long position) {
        Subtitle found = find(position, subtitles);
        // This is a reference comparison: the same Subtitle object, or null twice, gives no
        // callback, so the listener hears only changes.
        if (found == current) {
            return;
        }
        current = found;
        final OnSubtitleChangeListener l = listener;
        if (l != null) {
            // On the main thread the listener is called directly; otherwise the call is posted to
            // the main thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                l.onSubtitleChanged(found);
            } else {
                mainHandler.post(() -> l.onSubtitleChanged(found));
            }
        }
    }

    @Override
    public void destroy() {
        generation++;
        subtitles = null;
        current = null;
    }

    @Override
    public void setOnSubtitleChangeListener(OnSubtitleChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Needs the list sorted by start and assumes lines do not overlap; both ends of a line are
     * inclusive. With lines [1000,2000] and [3000,4000], position 2500 first raises low past index
     * 0, then lowers high below index 1, and returns null for the gap.
     */
    static Subtitle find(long position, List<Subtitle> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        int low = 0;
        int high = list.size() - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            Subtitle s = list.get(mid);
            if (position < s.start) {
                high = mid - 1;
            } else if (position > s.end) {
                low = mid + 1;
            } else {
                return s;
            }
        }
        return null;
    }

    private static String resolve(String first, String second) {
        if (isUrl(second) || isFile(second)) {
            return second;
        }
        String folder = first != null && first.startsWith("file://") ? first.substring(7) : first;
        if (folder != null && second != null && !second.isEmpty() && new File(folder, second).isFile()) {
            return new File(folder, second).getAbsolutePath();
        }
        if (isUrl(first) || isFile(first)) {
            return first;
        }
        return null;
    }

    private static boolean isUrl(String s) {
        return s != null && (s.startsWith("http://") || s.startsWith("https://"));
    }

    private static boolean isFile(String s) {
        return s != null && !s.isEmpty() && new File(s.startsWith("file://") ? s.substring(7) : s).isFile();
    }

    private static List<Subtitle> load(String source) throws IOException {
        if (isUrl(source)) {
            HttpURLConnection c = (HttpURLConnection) new URL(source).openConnection();
            // Exceeding the 10 s connect or 15 s read timeout throws an IOException, which the
            // loader thread logs.
            c.setConnectTimeout(10000);
            c.setReadTimeout(15000);
            try (InputStream in = c.getInputStream()) {
                return parse(in);
            } finally {
                c.disconnect();
            }
        }
        String path = source.startsWith("file://") ? source.substring(7) : source;
        try (InputStream in = new FileInputStream(path)) {
            return parse(in);
        }
    }

    static List<Subtitle> parse(InputStream in) throws IOException {
        List<Subtitle> out = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        long start = -1;
        long end = -1;
        StringBuilder text = new StringBuilder();
        while ((line = reader.readLine()) != null) {
            // Removes any byte order mark (U+FEFF) and surrounding spaces before the line is
            // classified.
            String t = line.replace("\uFEFF", "").trim();
            // A timing line first flushes the previous cue, in case no blank line separated the
            // two.
            if (t.contains("-->")) {
                add(out, start, end, text);
                String[] parts = t.split("-->");
                start = parts.length > 0 ? parseTime(parts[0]) : -1;
                // Keeps only the first word after the arrow, so WebVTT cue settings are dropped:
                // "00:00:04.000 align:start" becomes "00:00:04.000".
                end = parts.length > 1 ? parseTime(parts[1].trim().split("\\s+")[0]) : -1;
                text.setLength(0);
            } else if (t.isEmpty()) {
                add(out, start, end, text);
                start = -1;
                end = -1;
                text.setLength(0);
            } else if (start >= 0) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                // Removes markup tags such as <i> and </i> from the text.
                text.append(t.replaceAll("<[^>]*>", ""));
            }
        }
        // Flushes the last cue when the input does not end with a blank line.
        add(out, start, end, text);
        // find depends on this order. The sort is stable, so lines with equal starts keep their
        // file order.
        Collections.sort(out, (a, b) -> Long.compare(a.start, b.start));
        return out;
    }

    private static void add(List<Subtitle> out, long start, long end, StringBuilder text) {
        // Drops cues with a malformed time, an end before the start, or no text.
        if (start >= 0 && end >= start && text.length() > 0) {
            out.add(new Subtitle(start, end, text.toString()));
        }
    }

    /**
     * "hh:mm:ss,mmm", "hh:mm:ss.mmm" or "mm:ss.mmm" to ms; -1 when malformed.
     */
    static long parseTime(String text) {
        try {
            // Commas become dots so SRT and WebVTT times share one path. "01:02:03,4" gives h=1,
            // m=2, s=3, ms=400, so ((1*60+2)*60+3)*1000+400 = 3723400.
            String[] parts = text.trim().replace(',', '.').split(":");
            if (parts.length < 2 || parts.length > 3) {
                return -1;
            }
            long h = parts.length == 3 ? Long.parseLong(parts[0].trim()) : 0;
            long m = Long.parseLong(parts[parts.length - 2].trim());
            String sec = parts[parts.length - 1].trim();
            int dot = sec.indexOf('.');
            long s = Long.parseLong(dot >= 0 ? sec.substring(0, dot) : sec);
            // The fraction is padded to three digits and then cut: ".5" becomes 500 and ".1234"
            // becomes 123.
            long ms = dot >= 0 ? Long.parseLong((sec.substring(dot + 1) + "000").substring(0, 3)) : 0;
            return ((h * 60 + m) * 60 + s) * 1000 + ms;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
