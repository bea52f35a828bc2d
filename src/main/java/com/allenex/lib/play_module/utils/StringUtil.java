/*
 * Tests a string for null or zero length; a string of only spaces counts as non-empty.
 */
package com.allenex.lib.play_module.utils;

public class StringUtil {
    public static boolean isEmpty(String str) {
        return (null == str || str.length() == 0);
    }
}
