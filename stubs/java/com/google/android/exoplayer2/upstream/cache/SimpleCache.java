/* Stand-in for ExoPlayer 2.9-2.11 (not served): SimpleCache. Really keeps a folder: each span is a file
   "<keyId>.<position>.span", keys and content metadata live in "cache_index.properties". One instance per
   folder at a time (isCacheFolderLocked). The stand-in player downloads nothing, so spans only appear through
   startFile/commitFile. */
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Span files here are named <id>.<position>.span and the index is a properties file; ExoPlayer's
 * SimpleCache uses other span file names and a binary index, so the two cannot read each other's
 * folders.
 */
public final class SimpleCache implements Cache {
    private static final String INDEX_FILE = "cache_index.properties";
    private static final Pattern SPAN_FILE = Pattern.compile("(\\d+)\\.(\\d+)\\.span");
    private static final Set<String> lockedFolders = new HashSet<>();

    private final File cacheDir;
    private final CacheEvictor evictor;
    /** "k.<id>" = key, "m.<id>.<name>" = metadata value. */
    private final Properties index = new Properties();
    private final Map<String, TreeSet<CacheSpan>> spans = new TreeMap<>();
    private boolean released;

    public SimpleCache(File cacheDir, CacheEvictor evictor) {
        synchronized (SimpleCache.class) {
            if (!lockedFolders.add(cacheDir.getAbsolutePath())) {
                throw new IllegalStateException("Another SimpleCache instance uses the folder: " + cacheDir);
            }
        }
        this.cacheDir = cacheDir;
        this.evictor = evictor;
        load();
    }

    public static synchronized boolean isCacheFolderLocked(File cacheFolder) {
        return lockedFolders.contains(cacheFolder.getAbsolutePath());
    }

    private synchronized void load() {
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            return;
        }
        File indexFile = new File(cacheDir, INDEX_FILE);
        if (indexFile.exists()) {
            try (InputStream in = new FileInputStream(indexFile)) {
                index.load(in);
            } catch (IOException e) {
                index.clear();
            }
        }
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            Matcher m = SPAN_FILE.matcher(file.getName());
            if (!m.matches()) {
                continue;
            }
            String key = index.getProperty("k." + m.group(1));
            if (key == null) {
                file.delete(); // belongs to no known key
                continue;
            }
            // The file's modification time becomes the touch timestamp, and spans are never
            // touched on read here, whereas ExoPlayer's SimpleCache updates a span's timestamp
            // when it is read for an LRU evictor.
            addSpan(new CacheSpan(key, Long.parseLong(m.group(2)), file.length(), file, file.lastModified()));
        }
    }

    private void addSpan(CacheSpan span) {
        TreeSet<CacheSpan> set = spans.get(span.key);
        if (set == null) {
            set = new TreeSet<>();
            spans.put(span.key, set);
        }
        set.remove(span); // a new file for the same position replaces the old one
        set.add(span);
        if (evictor != null) {
            evictor.onSpanAdded(this, span);
        }
    }

    private String idOf(String key, boolean create) {
        for (String name : index.stringPropertyNames()) {
            if (name.startsWith("k.") && key.equals(index.getProperty(name))) {
                return name.substring(2);
            }
        }
        if (!create) {
            return null;
        }
        int id = 0;
        while (index.containsKey("k." + id)) {
            id++;
        }
        index.setProperty("k." + id, key);
        saveIndex();
        return String.valueOf(id);
    }

    private void saveIndex() {
        try (OutputStream out = new FileOutputStream(new File(cacheDir, INDEX_FILE))) {
            index.store(out, "SimpleCache stand-in index");
        } catch (IOException ignored) {
            // the spans stay usable for this session
        }
    }

    /** The file to write the data of key starting at position into; hand it to commitFile when written. */
    public synchronized File startFile(String key, long position) {
        if (released) {
            throw new IllegalStateException("released");
        }
        // ExoPlayer's startFile requires the key to be locked through startReadWrite and lets the
        // evictor make room first; this one only registers the key and names the file.
        return new File(cacheDir, idOf(key, true) + "." + position + ".span");
    }

    /** Adds a file written after startFile to the cache. */
    public synchronized void commitFile(File file) {
        Matcher m = SPAN_FILE.matcher(file.getName());
        String key = m.matches() ? index.getProperty("k." + m.group(1)) : null;
        if (key == null || !file.exists()) {
            throw new IllegalArgumentException("not a span file of this cache: " + file);
        }
        addSpan(new CacheSpan(key, Long.parseLong(m.group(2)), file.length(), file, System.currentTimeMillis()));
    }

    /** Stores the total length of the content of key (metadata "exo_len"). */
    public synchronized void setContentLength(String key, long length) {
        index.setProperty("m." + idOf(key, true) + "." + ContentMetadata.KEY_CONTENT_LENGTH, String.valueOf(length));
        saveIndex();
    }

    @Override
    public synchronized NavigableSet<CacheSpan> getCachedSpans(String key) {
        TreeSet<CacheSpan> set = spans.get(key);
        return set == null ? new TreeSet<>() : new TreeSet<>(set);
    }

    @Override
    public synchronized Set<String> getKeys() {
        Set<String> keys = new HashSet<>();
        for (String name : index.stringPropertyNames()) {
            if (name.startsWith("k.")) {
                keys.add(index.getProperty(name));
            }
        }
        return keys;
    }

    @Override
    public synchronized ContentMetadata getContentMetadata(String key) {
        final Map<String, String> values = new TreeMap<>();
        String id = idOf(key, false);
        if (id != null) {
            String prefix = "m." + id + ".";
            for (String name : index.stringPropertyNames()) {
                if (name.startsWith(prefix)) {
                    values.put(name.substring(prefix.length()), index.getProperty(name));
                }
            }
        }
        return (name, defaultValue) -> {
            String value = values.get(name);
            try {
                return value == null ? defaultValue : Long.parseLong(value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        };
    }

    @Override
    public synchronized long getCachedLength(String key, long position, long length) {
        long limit = length < 0 ? Long.MAX_VALUE : position + length;
        long end = position;
        long nextStart = Long.MAX_VALUE;
        for (CacheSpan span : getCachedSpans(key)) {
            if (span.position <= end) {
                end = Math.max(end, span.position + span.length);
            } else {
                nextStart = span.position;
                break;
            }
        }
        if (end > position) {
            return Math.min(end, limit) - position;
        }
        return -(Math.min(nextStart, limit) == Long.MAX_VALUE ? Long.MAX_VALUE : Math.min(nextStart, limit) - position);
    }

    @Override
    public synchronized void removeSpan(CacheSpan span) {
        TreeSet<CacheSpan> set = spans.get(span.key);
        if (set == null || !set.remove(span)) {
            return;
        }
        span.file.delete();
        if (evictor != null) {
            evictor.onSpanRemoved(this, span);
        }
        if (set.isEmpty()) {
            // the key is gone with its last span, together with its metadata
            spans.remove(span.key);
            String id = idOf(span.key, false);
            if (id != null) {
                index.remove("k." + id);
                String prefix = "m." + id + ".";
                for (String name : index.stringPropertyNames()) {
                    if (name.startsWith(prefix)) {
                        index.remove(name);
                    }
                }
            }
            saveIndex();
        }
    }

    @Override
    public synchronized void release() {
        if (released) {
            return;
        }
        released = true;
        saveIndex();
        synchronized (SimpleCache.class) {
            lockedFolders.remove(cacheDir.getAbsolutePath());
        }
    }
}
