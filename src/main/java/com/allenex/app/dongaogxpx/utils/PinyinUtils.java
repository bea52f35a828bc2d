package com.allenex.app.dongaogxpx.utils;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sort key for Chinese names (provinces, organisations): the pinyin initial of every Chinese
 * character, in lower case, e.g. "北京" gives "bj" and "黑龙江" gives "hlj". Latin letters and digits
 * are kept (lower-cased); anything else is left out.
 *
 * The initials come from the GB2312 code table, whose first level (3755 common characters) is
 * ordered by pinyin, so the first character of each initial bounds a range of codes. Characters of
 * the second level, which is ordered by radical, have no initial and give '#'. A few place names
 * whose first character the table files under another reading are corrected by hand.
 */
public class PinyinUtils {

    private static final Charset GB2312 = Charset.forName("GB2312");

    /**
     * First code of each initial in GB2312 level 1 (there are no syllables starting with i, u, v).
     */
    private static final int[] BOUNDS = {
            0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
            0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1};
    private static final char[] LETTERS = {
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j',
            'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's',
            't', 'w', 'x', 'y', 'z'};
    private static final int LEVEL1_END = 0xD7F9;

    /**
     * Place names read otherwise than the table's filing of their characters.
     */
    private static final Map<String, String> PHRASES = new LinkedHashMap<>();

    static {
        PHRASES.put("重庆", "cq");
        PHRASES.put("西藏", "xz");
        PHRASES.put("蚌埠", "bb");
        PHRASES.put("六安", "la");
    }

    private PinyinUtils() {
    }

    /**
     * The pinyin initials of inputString (see the class comment); "" for null.
     */
    public static String getPingYin(String inputString) {
        if (inputString == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        int i = 0;
        String s = inputString.trim();
        while (i < s.length()) {
            String phrase = phraseAt(s, i);
            if (phrase != null) {
                out.append(PHRASES.get(phrase));
                i += phrase.length();
                continue;
            }
            char c = s.charAt(i);
            if (c < 0x80) {
                if (Character.isLetterOrDigit(c)) {
                    out.append(Character.toLowerCase(c));
                }
            } else {
                char initial = initialOf(c);
                if (initial != 0) {
                    out.append(initial);
                }
            }
            i++;
        }
        return out.toString();
    }

    /**
     * Pinyin initial of one Chinese character, '#' for a Chinese character the table can't place,
     * 0 for anything that is not a Chinese character.
     */
    public static char initialOf(char c) {
        if (c < 0x4E00 || c > 0x9FA5) {
            return 0;
        }
        byte[] bytes = String.valueOf(c).getBytes(GB2312);
        if (bytes.length != 2) {
            return '#';
        }
        int code = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
        if (code < BOUNDS[0] || code > LEVEL1_END) {
            return '#';
        }
        int k = BOUNDS.length - 1;
        while (code < BOUNDS[k]) {
            k--;
        }
        return LETTERS[k];
    }

    private static String phraseAt(String s, int i) {
        for (String p : PHRASES.keySet()) {
            if (s.startsWith(p, i)) {
                return p;
            }
        }
        return null;
    }
}
