/*
 * Returns a random two-letter string; each letter is picked independently and uniformly from the
 * 52 upper- and lower-case ASCII letters, so both letters can be the same.
 */
package com.allenex.lib.live_module.utils;

import java.util.Random;

public class LiveParam {


    private static String chars="abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public static String getChars(){

        Random rand = new Random();
        int idx1 = rand.nextInt(chars.length());
        int idx2 = rand.nextInt(chars.length());
        char char1 = chars.charAt(idx1);
        char char2 = chars.charAt(idx2);
        return String.valueOf(char1)+String.valueOf(char2);
    }
}
