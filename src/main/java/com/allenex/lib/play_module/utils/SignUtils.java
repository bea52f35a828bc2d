package com.allenex.lib.play_module.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Key and IV with which the HLS key of a downloaded courseware is stored (PlayParamsBean.key =
 * Base64(AES/CBC(hlsKey, getKey(app, vid, type), getIV(vid)))). This is a data format shared with
 * the course server that hands the key out: both sides use the two secrets below and the same
 * derivation, which is plain Java so the server can call this class as it is.
 * <ul>
 * <li>getKey = the first 16 characters of lowercase hex MD5("type|app|vid|" + KEY_SECRET), used as
 * 16 ASCII bytes (AES-128).</li>
 * <li>getIV = the first 16 characters of lowercase hex MD5("vid|" + IV_SECRET), used as 16 ASCII
 * bytes.</li>
 * </ul>
 * Example: app "androidApp", vid "1001", type 1 gives MD5("1|androidApp|1001|" + KEY_SECRET).
 */
public class SignUtils {
    /**
     * Secret of the key derivation, shared with the course server.
     */
    public static final String KEY_SECRET = "ce-play-key-2020";
    /**
     * Secret of the IV derivation, shared with the course server.
     */
    public static final String IV_SECRET = "ce-play-iv-2020";

    private SignUtils() {
    }

    /**
     * @param app  the app the key was issued to (PlayParamsBean.app)
     * @param vid  the video id (PlayParamsBean.vid)
     * @param type the key type (PlayParamsBean.type, 1 when it was empty)
     * @return 16 ASCII characters
     */
    public static String getKey(String app, String vid, int type) {
        return md5Hex(type + "|" + app + "|" + vid + "|" + KEY_SECRET).substring(0, 16);
    }

    /**
     * @param vid the video id (PlayParamsBean.vid)
     * @return 16 ASCII characters
     */
    public static String getIV(String vid) {
        return md5Hex(vid + "|" + IV_SECRET).substring(0, 16);
    }

    private static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16));
                sb.append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("MD5 not available", e);
        }
    }
}
