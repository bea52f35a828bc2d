package com.allenex.lib.live_module.provider;

import com.allenex.lib.live_module.utils.EncryptUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * Signs the parameters of a live-service request. Every request carries, besides its own
 * parameters, "Timestamp" (seconds since the epoch), "Nonce" (8 random digits) and "Signature":
 * the upper-case hex MD5 of
 * <pre>METHOD&amp;url-without-query&amp;k1=v1&amp;k2=v2...&amp;key=SIGN_KEY</pre>
 * with all parameters but Signature, sorted by name, values as sent (before URL encoding).
 * A null value is sent as "".
 */
public class ParamsProvider {

    /**
     * Key shared with the live service. The real key is not in the source tree; this placeholder
     * is the one the stand-in live service checks.
     */
    static final String SIGN_KEY = "LIVE_SIGN_KEY_PLACEHOLDER";

    private static final Random RANDOM = new Random();

    private ParamsProvider() {
    }

    /**
     * Query parameters of the token request (GET url), signed.
     */
    public static Map<String, String> getLiveTokenGetRequestParams(String url, HashMap<String, String> params) {
        return getLiveRequestParams("GET", url, params);
    }

    /**
     * Query parameters of a GET request to url (which carries the live Token among params), signed.
     */
    public static Map<String, String> getLiveGetRequestParams(String url, HashMap<String, String> params) {
        return getLiveRequestParams("GET", url, params);
    }

    /**
     * The parameters of a request of this method to url, with Timestamp, Nonce and Signature
     * added; for a POST they are sent as a JSON object body.
     */
    public static Map<String, String> getLiveRequestParams(String method, String url, HashMap<String, String> params) {
        TreeMap<String, String> signed = new TreeMap<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                signed.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        signed.remove("Signature");
        signed.put("Timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        signed.put("Nonce", String.valueOf(10000000 + RANDOM.nextInt(90000000)));
        signed.put("Signature", sign(method, url, signed));
        return signed;
    }

    /**
     * The signature of these parameters (sorted by name, Signature itself left out).
     */
    static String sign(String method, String url, Map<String, String> params) {
        int q = url == null ? -1 : url.indexOf('?');
        StringBuilder sb = new StringBuilder();
        sb.append(method == null ? "" : method.toUpperCase())
                .append('&').append(url == null ? "" : (q >= 0 ? url.substring(0, q) : url));
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (!"Signature".equals(entry.getKey())) {
                sb.append('&').append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        sb.append("&key=").append(SIGN_KEY);
        return EncryptUtils.encryptMD5ToString(sb.toString());
    }
}
