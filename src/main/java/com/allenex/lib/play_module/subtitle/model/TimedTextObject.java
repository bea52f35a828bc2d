package com.allenex.lib.play_module.subtitle.model;

import java.util.TreeMap;

/**
 * A parsed subtitle track: its lines keyed by start time (ms), so captions.values() runs in time
 * order. Two lines starting at the same time are kept apart by moving the later one's key by 1 ms.
 */
public class TimedTextObject {
    public String title = "";
    public final TreeMap<Integer, Subtitle> captions = new TreeMap<>();

    public void add(Subtitle subtitle) {
        int key = subtitle.start.mseconds;
        while (captions.containsKey(key)) {
            key++;
        }
        captions.put(key, subtitle);
    }
}
