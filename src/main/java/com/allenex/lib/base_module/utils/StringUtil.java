/*
 * Returns true when a string is null or has length zero.
 */
package com.allenex.lib.base_module.utils;

public class StringUtil {
    public static boolean isEmpty(String str) {
        return (null == str || str.length() == 0);
    }
}
