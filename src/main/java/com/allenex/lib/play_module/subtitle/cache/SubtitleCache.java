/*
 * Keeps parsed subtitle lists by path; LruCache counts each entry as one, so eight stay and the
 * least recently used is dropped first.
 */
package com.allenex.lib.play_module.subtitle.cache;

import android.util.LruCache;

import com.allenex.lib.play_module.subtitle.model.Subtitle;

import java.util.List;

/**
 * Parsed subtitle tracks kept in memory by subtitle path (the last 8 tracks).
 */
public class SubtitleCache {
    private final LruCache<String, List<Subtitle>> cache = new LruCache<>(8);

    public List<Subtitle> get(String key) {
        // LruCache rejects null keys, so a null path reads as a miss.
        return key == null ? null : cache.get(key);
    }

    public void put(String key, List<Subtitle> subtitles) {
        if (key != null && subtitles != null) {
            cache.put(key, subtitles);
        }
    }

    public void clear() {
        cache.evictAll();
    }
}
