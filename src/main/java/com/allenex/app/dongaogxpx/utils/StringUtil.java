package com.allenex.app.dongaogxpx.utils;

/**
 * String checks of the app module.
 */
public class StringUtil {

    private StringUtil() {
    }

    /**
     * True for null or "" (whitespace counts as text, as in base_module's StringUtil).
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
