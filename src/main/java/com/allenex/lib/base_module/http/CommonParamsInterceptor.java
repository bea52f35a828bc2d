package com.allenex.lib.base_module.http;

import com.allenex.lib.base_module.data.BaseProvider;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Adds the common request parameters (app, version, deviceType, uniqueId, appName, and the
 * token and user id when logged in) plus an MD5 "sign" over all parameters to every GET query
 * and every form-encoded (or empty) POST body. Multipart bodies are passed through unchanged:
 * their callers add the parameters themselves with addCommonParams and GetMd5.
 */
public class CommonParamsInterceptor implements Interceptor {

    /**
     * Secret appended to the sorted parameter string before hashing (placeholder value, the same
     * literal the multipart callers pass to GetMd5).
     */
    static final String SIGN_KEY = "YOUR_SIGN_KEY";
    private static final String SIGN = "sign";

    /**
     * Parameter set of an ordinary app request.
     */
    public static final int TYPE_APP = 1;
    /**
     * Parameter set of a face-service request.
     */
    public static final int TYPE_FACE = 2;

    private final BaseProvider provider;

    public CommonParamsInterceptor(BaseProvider provider) {
        this.provider = provider;
    }

    /**
     * Writes the common parameters into the caller's map. The token is left out when empty,
     * userID when empty or the text "null". Both types (1 app, 2 face service) currently carry
     * the same set.
     */
    public void addCommonParams(Map<String, String> params, int type) {
        params.put("app", "YOUR_APP_PACKAGE");//项目包名
        params.put("version", "1.0.2");//项目版本号
        params.put("deviceType", "1");
        params.put("uniqueId", nonNull(provider.getUniqueId()));
        params.put("appName", "YOUR_APP_NAME"); //固定传
        String token = provider.getToken();
        if (token != null && token.length() > 0) {
            params.put("mobileAccessToken", token);
        }
        String userId = provider.getUserId();
        if (userId != null && userId.length() > 0 && !userId.equals("null")) {
            params.put("userID", userId);
        }
    }

    /**
     * Sign: "key=value" pairs sorted, joined by "&", the secret appended directly, MD5 as 32
     * lowercase hex characters. {b=2, a=1} with secret "s" hashes "a=1&b=2s".
     */
    public String GetMd5(Map<String, String> params, String key) {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            list.add(entry.getKey() + "=" + entry.getValue());
        }
        Collections.sort(list);
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                str.append('&');
            }
            str.append(list.get(i));
        }
        str.append(key);
        return md5(str.toString());
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if ("GET".equals(request.method())) {
            request = signQuery(request);
        } else if ("POST".equals(request.method())) {
            RequestBody body = request.body();
            if (body instanceof FormBody) {
                request = signForm(request, (FormBody) body);
            } else if (body != null && !(body instanceof MultipartBody) && body.contentLength() == 0) {
                // @POST without any @Field: the parameters still have to be sent as a form.
                request = signForm(request, null);
            }
        }
        return chain.proceed(request);
    }

    private Request signQuery(Request request) {
        HttpUrl url = request.url();
        Map<String, String> params = new LinkedHashMap<>();
        for (String name : url.queryParameterNames()) {
            params.put(name, url.queryParameter(name));
        }
        if (params.containsKey(SIGN)) {
            return request;
        }
        addMissing(params);
        params.put(SIGN, GetMd5(params, SIGN_KEY));
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.setQueryParameter(entry.getKey(), entry.getValue());
        }
        return request.newBuilder().url(builder.build()).build();
    }

    private Request signForm(Request request, FormBody formBody) {
        Map<String, String> params = new LinkedHashMap<>();
        if (formBody != null) {
            for (int i = 0; i < formBody.size(); i++) {
                params.put(formBody.name(i), formBody.value(i));
            }
        }
        if (params.containsKey(SIGN)) {
            return request;
        }
        addMissing(params);
        params.put(SIGN, GetMd5(params, SIGN_KEY));
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return request.newBuilder().post(builder.build()).build();
    }

    /**
     * Common parameters are added only where the request does not set the name itself.
     */
    private void addMissing(Map<String, String> params) {
        Map<String, String> common = new LinkedHashMap<>();
        addCommonParams(common, TYPE_APP);
        for (Map.Entry<String, String> entry : common.entrySet()) {
            if (!params.containsKey(entry.getKey())) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static String md5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bs = md.digest(text.getBytes("UTF-8"));
            StringBuilder buf = new StringBuilder();
            for (byte b : bs) {
                int i = b & 0xff;
                if (i < 16) {
                    buf.append('0');
                }
                buf.append(Integer.toHexString(i));
            }
            return buf.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
