package com.allenex.lib.play_module.subtitle.model;

/**
 * One subtitle line: shown from start to end (inclusive), with its text.
 */
public class Subtitle {
    public Time start;
    public Time end;
    public String content;

    public Subtitle() {
    }

    public Subtitle(Time start, Time end, String content) {
        this.start = start;
        this.end = end;
        this.content = content;
    }

    @Override
    public String toString() {
        return "Subtitle{" + (start == null ? "?" : start.mseconds) + "-" + (end == null ? "?" : end.mseconds) + ": " + content + "}";
    }
}
