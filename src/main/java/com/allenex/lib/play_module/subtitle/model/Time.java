package com.allenex.lib.play_module.subtitle.model;

/**
 * A point in a subtitle track, in milliseconds from the start of the media.
 */
public class Time {
    public int mseconds;

    public Time(int mseconds) {
        this.mseconds = mseconds;
    }

    /**
     * Parses an SRT/WebVTT time, "hh:mm:ss,mmm", "hh:mm:ss.mmm" or "mm:ss.mmm".
     *
     * @throws IllegalArgumentException when the text is no such time
     */
    public static Time parse(String text) {
        String t = text.trim().replace(',', '.');
        String[] parts = t.split(":");
        if (parts.length < 2 || parts.length > 3) {
            throw new IllegalArgumentException("bad time: " + text);
        }
        try {
            int h = parts.length == 3 ? Integer.parseInt(parts[0].trim()) : 0;
            int m = Integer.parseInt(parts[parts.length - 2].trim());
            String secPart = parts[parts.length - 1].trim();
            int dot = secPart.indexOf('.');
            int s = Integer.parseInt(dot >= 0 ? secPart.substring(0, dot) : secPart);
            int ms = 0;
            if (dot >= 0) {
                String frac = (secPart.substring(dot + 1) + "000").substring(0, 3);
                ms = Integer.parseInt(frac);
            }
            return new Time(((h * 60 + m) * 60 + s) * 1000 + ms);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("bad time: " + text, e);
        }
    }
}
