/*
 * Adds a signed Referer header to outgoing OkHttp requests. For GET and form or multipart POST
 * requests, it also merges the request's parameters with the provider's request params, so the
 * provider can derive common params that are sent as headers. For each request, the
 * CommonParamsProvider is asked first for getRequestParams, which also supplies userId for the
 * Referer, then for getCommonParams with the merged map. GET and form requests also get the merged
 * params written back into the URL or body.
 */
package com.allenex.lib.live_module.provider;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.allenex.lib.live_module.utils.EncryptUtils;
import com.allenex.lib.live_module.utils.ObjectUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class CommonParamsInterceptor implements Interceptor {

    /**
     * Appended as key= to the string that getRefer hashes; only the hash goes into the Referer.
     */
    private static final String REFER_KEY = "REFER_KEY_PLACEHOLDER";

    /**
     * getRequestParams supplies the base map, which is read for userId and merged into each
     * collected map; getCommonParams receives the merged map and returns the pairs added as
     * headers.
     */
    public interface CommonParamsProvider {
        @NonNull
        Map<String, String> getCommonParams(Map<String, String> requestParams);

        Map<String, String> getRequestParams();
    }

    private final CommonParamsProvider commonParamsProvider;

    public CommonParamsInterceptor(CommonParamsProvider commonParamsProvider) {
        this.commonParamsProvider = commonParamsProvider;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        HttpUrl httpUrl = request.url();

        Map<String, String> requestUserId = commonParamsProvider.getRequestParams();
        String userId = requestUserId.get("userId");
        // A missing or empty userId becomes an empty string, so random= carries only the ten
        // digits.
        if (ObjectUtils.isEmpty(userId)) {
            userId = "";
        }

        // The query string is cut off, so a URL ending in /list?page=2 is signed as the part
        // before '?'.
        String urlStr = httpUrl.toString().contains("?") ? httpUrl.toString()
                .substring(0, httpUrl.toString().indexOf("?")) : httpUrl.toString();
        String referString = getRefer(urlStr, getRandom(10), userId);
        String value = request.header("isIntercept");
        // With isIntercept set to false, the request keeps that header and only gains the Referer.
        if (!TextUtils.isEmpty(value) && "false".equals(value)) {
            request = request.newBuilder().addHeader("Referer", referString).build();
            return chain.proceed(request);
        }

        String method = request.method();
        Request.Builder requestBuilder = request.newBuilder();
        // Keyed by name, so a request parameter with the same name as a provider param overwrites
        // it.
        Map<String, String> requestParams = new ArrayMap<>();
        requestParams.putAll(requestUserId);

        // Other methods, and POST bodies that are neither form nor multipart, are sent on
        // unchanged and without the Referer.
        switch (method) {
            //get 通过 Header 用于进行签名校验
            case "GET":
                for (String key : httpUrl.queryParameterNames()) {
                    requestParams.put(key, httpUrl.queryParameter(key));
                }
                for (Map.Entry<String, String> entry : commonParamsProvider.getCommonParams
                        (requestParams).entrySet()) {
                    requestBuilder.addHeader(entry.getKey(), entry.getValue());
                }
                // setQueryParameter 内部 已经处理了url的编码，entry.getValue() 不需要进行 encode
                // 否则这里重复encode会导致签名校验时，服务端计算签名值和客户端不一致
                HttpUrl.Builder httpUrlBuilder = httpUrl.newBuilder();
                // setQueryParameter replaces any existing value, so each name ends up once in the
                // URL, provider params included.
                for (Map.Entry<String, String> entry : requestParams.entrySet()) {
                    httpUrlBuilder.setQueryParameter(entry.getKey(), entry.getValue());
                }
                requestBuilder.url(httpUrlBuilder.build());
                requestBuilder.addHeader("Referer", referString);
                request = requestBuilder.build();
                break;
            //post 只处理 form 表单和 multipart 的情况
            case "POST":
                if (request.body() instanceof FormBody) {
                    FormBody formBody = (FormBody) request.body();
                    int originSize = formBody.size();
                    if (originSize > 0) {
                        for (int i = 0; i < originSize; i++) {
                            requestParams.put(formBody.name(i), formBody.value(i));
                        }
                    }
                    for (Map.Entry<String, String> entry : commonParamsProvider.getCommonParams
                            (requestParams).entrySet()) {
                        requestBuilder.addHeader(entry.getKey(), entry.getValue());
                    }
                    // The form body is rebuilt from the merged map, so the provider's request
                    // params become form fields too.
                    FormBody.Builder formBodyBuilder = new FormBody.Builder();
                    for (Map.Entry<String, String> entry : requestParams.entrySet()) {
                        formBodyBuilder.add(entry.getKey(), entry.getValue());
                    }
                    requestBuilder.post(formBodyBuilder.build());
                    requestBuilder.addHeader("Referer", referString);
                    request = requestBuilder.build();
                } else if (request.body() instanceof MultipartBody) {

                    MultipartBody oldBody = (MultipartBody) request.body();
                    String replaceValue = "form-data; name=";
                    String fileParamName = "filename=";

                    List<MultipartBody.Part> parts = oldBody.parts();
                    for (MultipartBody.Part part : parts) {
                        Headers headers = part.headers();
                        for (int i = 0; i < headers.names().size(); i++) {
                            String headerValue = headers.value(i);
                            // A header value like form-data; name="age" gives the key age, with
                            // the part body as its value; parts whose header contains filename=
                            // are skipped.
                            if (headerValue.contains(replaceValue) &&
                                    !headerValue.contains(fileParamName)) {
                                String key = headerValue.replace(replaceValue, "")
                                        .replaceAll("\"", "");
                                String keyVaule = bodyToString(part.body());
                                requestParams.put(key, keyVaule);
                            }
                        }
                    }
                    for (Map.Entry<String, String> entry : commonParamsProvider.getCommonParams
                            (requestParams).entrySet()) {
                        requestBuilder.addHeader(entry.getKey(), entry.getValue());
                    }
                    // The original body is reused, so here the merged params only feed
                    // getCommonParams.
                    requestBuilder.post(oldBody);
                    requestBuilder.addHeader("Referer", referString);
                    request = requestBuilder.build();

                }
                break;
        }

        Response response = chain.proceed(request);
        return response;
    }

    /**
     * Writes the body into an okio Buffer and reads it back as UTF-8; any failure yields an empty
     * string.
     */
    private String bodyToString(final RequestBody request) {
        String value = "";
        try {
            final Buffer buffer = new Buffer();
            request.writeTo(buffer);
            value = buffer.readUtf8();
            return value;
        } catch (Exception e) {
            return value;
        }
    }


    /**
     * 获取Refer：url?random=随机数+userId&validateSign=签名，签名为带 key 的串的 MD5
     */
    public static String getRefer(String url, String random, String userId) {
        // Example: random 0123456789 and userId 42 give url?random=012345678942, and the MD5 of
        // that string with &key= appended is added as validateSign.
        String stringA = url;
        //随机数
        String stringB = "random=" + random + userId;
        String stringC = stringA + "?" + stringB;
        String stringD = stringC + "&key=" + REFER_KEY;
        String validateSign = EncryptUtils.encryptMD5ToString(stringD);
        String refer = stringC + "&validateSign=" + validateSign;
        return refer;
    }

    /**
     * 获取随机字符串
     */
    private static String getRandom(int count) {
        // Leading zeros are kept, so getRandom(10) always returns ten characters.
        Random random = new Random();
        StringBuilder referSb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            int code = random.nextInt(10);
            referSb.append(code);
        }
        return referSb.toString();
    }

}
