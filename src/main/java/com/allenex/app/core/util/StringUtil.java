package com.allenex.app.core.util;

/**
 * 字符串工具类
 */
public class StringUtil {

    /**
     * True for null or "" (whitespace counts as text, as in base_module's StringUtil).
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
