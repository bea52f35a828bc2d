/*
 * Loads a subtitle track and parses it into a TimedTextObject. loadSubtitle runs on the I/O
 * thread: resolve picks which of its two paths names the subtitle, and loadRemote or loadLocal
 * opens it. Both loaders feed parse, which collects each cue's timing and text and hands finished
 * cues to flush. The result, or any exception, is posted to the main thread for the callback.
 * resolve and parse keep no state and can also be called directly.
 */
package com.allenex.lib.play_module.subtitle.core;

import com.allenex.lib.play_module.subtitle.model.Subtitle;
import com.allenex.lib.play_module.subtitle.model.Time;
import com.allenex.lib.play_module.subtitle.model.TimedTextObject;
import com.allenex.lib.play_module.subtitle.runtime.AppTaskExecutor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads and parses a subtitle track (SRT, also WebVTT cues) from a local file or an http(s) URL,
 * on a background thread; the callback runs on the main thread.
 */
public final class SubtitleLoader {

    private SubtitleLoader() {
    }

    public interface Callback {
        void onSuccess(TimedTextObject timedTextObject);

        void onError(Exception exception);
    }

    /**
     * @param mediaPath    the media path, or the folder that holds the subtitle
     * @param subtitlePath the subtitle file or URL, or its name inside that folder
     */
    public static void loadSubtitle(final String mediaPath, final String subtitlePath, final Callback callback) {
        AppTaskExecutor.ioThread().execute(new Runnable() {
            @Override
            public void run() {
                TimedTextObject result = null;
                Exception error = null;
                try {
                    // A null result is turned into an exception, so a missing subtitle reaches
                    // onError like any other failure.
                    String source = resolve(mediaPath, subtitlePath);
                    if (source == null) {
                        throw new FileNotFoundException("no subtitle at " + mediaPath + " / " + subtitlePath);
                    }
                    result = isRemote(source) ? loadRemote(source) : loadLocal(new File(source));
                } catch (Exception e) {
                    error = e;
                }
                // The anonymous Runnable can only capture effectively final locals, so the outcome
                // is copied here.
                final TimedTextObject finalResult = result;
                final Exception finalError = error;
                AppTaskExecutor.mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        // With no callback the load still runs, and its result is dropped.
                        if (callback == null) {
                            return;
                        }
                        if (finalError != null) {
                            callback.onError(finalError);
                        } else {
                            callback.onSuccess(finalResult);
                        }
                    }
                });
            }
        });
    }

    /**
     * Which of the two paths names the subtitle: a URL or an existing file wins (the second path
     * first), a file name inside the folder given first, else the first .srt/.vtt file of a
     * folder. Null when none does.
     */
    public static String resolve(String first, String second) {
        if (isRemote(second) || isFile(second)) {
            return second;
        }
        if (isDirectory(first) && second != null && !second.isEmpty() && new File(stripFileScheme(first), second).isFile()) {
            return new File(stripFileScheme(first), second).getAbsolutePath();
        }
        // The first path is taken only as a URL or a .srt/.vtt file, so a plain media path falls
        // through to the folder search.
        if (isRemote(first) || (isFile(first) && isSubtitleName(first))) {
            return first;
        }
        // Folders are searched second path first, then first path.
        File found = firstSubtitleIn(second);
        if (found == null) {
            found = firstSubtitleIn(first);
        }
        return found == null ? null : found.getAbsolutePath();
    }

    private static boolean isRemote(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }

    private static boolean isFile(String path) {
        return path != null && !path.isEmpty() && new File(stripFileScheme(path)).isFile();
    }

    private static boolean isDirectory(String path) {
        return path != null && !path.isEmpty() && new File(stripFileScheme(path)).isDirectory();
    }

    private static boolean isSubtitleName(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".srt") || p.endsWith(".vtt");
    }

    private static String stripFileScheme(String path) {
        return path.startsWith("file://") ? path.substring(7) : path;
    }

    private static File firstSubtitleIn(String dir) {
        if (!isDirectory(dir)) {
            return null;
        }
        File[] files = new File(stripFileScheme(dir)).listFiles();
        // listFiles returns null when the folder cannot be read.
        if (files == null) {
            return null;
        }
        File best = null;
        for (File f : files) {
            // listFiles gives no fixed order, so the smallest name by String.compareTo is chosen.
            // Given "b.srt" and "a.vtt", a.vtt wins. The comparison is case-sensitive, so "Z.srt"
            // sorts before "a.srt".
            if (f.isFile() && isSubtitleName(f.getName()) && (best == null || f.getName().compareTo(best.getName()) < 0)) {
                best = f;
            }
        }
        return best;
    }

    private static TimedTextObject loadLocal(File file) throws IOException {
        File real = new File(stripFileScheme(file.getPath()));
        try (InputStream in = new FileInputStream(real)) {
            TimedTextObject tto = parse(new InputStreamReader(in, StandardCharsets.UTF_8));
            tto.title = real.getName();
            return tto;
        }
    }

    private static TimedTextObject loadRemote(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // A connect over 10 s or a read over 15 s throws SocketTimeoutException, which is an
        // IOException and reaches onError.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        try {
            int code = connection.getResponseCode();
            // Any status outside 200–299 fails here. For example, 404 / 100 is 4, and 304 / 100 is
            // 3.
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                TimedTextObject tto = parse(new InputStreamReader(in, StandardCharsets.UTF_8));
                tto.title = url;
                return tto;
            }
        } finally {
            // The connection is closed on every path, including after an error or a successful
            // parse.
            connection.disconnect();
        }
    }

    /**
     * Parses SRT blocks (optional number line, "start --> end", text lines, blank line); WebVTT
     * headers and notes are skipped. Inline tags such as &lt;i&gt; are removed.
     */
    public static TimedTextObject parse(Reader source) throws IOException {
        TimedTextObject tto = new TimedTextObject();
        BufferedReader reader = new BufferedReader(source);
        String line;
        Time start = null;
        Time end = null;
        List<String> text = new ArrayList<>();
        boolean first = true;
        while ((line = reader.readLine()) != null) {
            if (first) {
                first = false;
                // The byte-order mark appears only at the very start. Stripping it keeps it from
                // making the first timing or header line unrecognisable.
                if (line.startsWith("\uFEFF")) {
                    line = line.substring(1);
                }
            }
            String trimmed = line.trim();
            // A timing line first flushes the cue before it, so cues with no blank line between
            // them are kept. Any line containing "-->" counts as a timing line.
            if (trimmed.contains("-->")) {
                flush(tto, start, end, text);
                String[] parts = trimmed.split("-->");
                try {
                    start = Time.parse(parts[0]);
                    // WebVTT may put cue settings after the end time.
                    String endText = parts[1].trim().split("\\s+")[0];
                    end = Time.parse(endText);
                } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
                    start = null;
                    end = null;
                }
                text.clear();
            } else if (trimmed.isEmpty()) {
                flush(tto, start, end, text);
                start = null;
                end = null;
                text.clear();
            } else if (start != null) {
                // Tags are removed, so "<i>Hi</i>" becomes "Hi".
                text.add(trimmed.replaceAll("<[^>]*>", ""));
            }
            // anything else (cue numbers, WEBVTT header, NOTE blocks) is skipped
        }
        // This flush stores the last cue when the input ends without a blank line.
        flush(tto, start, end, text);
        return tto;
    }

    private static void flush(TimedTextObject tto, Time start, Time end, List<String> text) {
        // A cue with bad times or no text lines is dropped.
        if (start == null || end == null || text.isEmpty()) {
            return;
        }
        // Multi-line cue text is joined with '\n'. For example, lines "A" and "B" give "A\nB".
        StringBuilder sb = new StringBuilder();
        for (String s : text) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(s);
        }
        tto.add(new Subtitle(start, end, sb.toString()));
    }
}
