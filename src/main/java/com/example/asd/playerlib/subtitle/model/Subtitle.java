package com.example.asd.playerlib.subtitle.model;

/**
 * One subtitle line, shown from start to end (ms, inclusive).
 */
public class Subtitle {
    public long start;
    public long end;
    public String content;

    public Subtitle() {
    }

    public Subtitle(long start, long end, String content) {
        this.start = start;
        this.end = end;
        this.content = content;
    }
}
