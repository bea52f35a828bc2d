/*
 * Small string helpers: a null-or-empty check and the text of a throwable's stack trace.
 */
package com.allenex.lib.hls.cache.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null or "".
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * The throwable's stack trace as text ("" for null).
     */
    public static String errInfo(Throwable e) {
        if (e == null) {
            return "";
        }
        // The trace is printed into an in-memory writer and flushed before the buffer is read.
        StringWriter buffer = new StringWriter();
        PrintWriter writer = new PrintWriter(buffer);
        e.printStackTrace(writer);
        writer.flush();
        return buffer.toString();
    }
}
