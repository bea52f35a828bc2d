package com.allenex.stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.WebSocketListener;

/**
 * What a handler answers. Most answers are the app's envelope
 * {"result":{"code":1,"msg":""},"body":...}; a body whose Java type in the app is String is sent
 * as a JSON string (so both fastjson and Gson converters read it), objects as objects.
 */
final class Resp {

    /** Thrown by handlers to answer with an error envelope (code 0 error, 9 logged in elsewhere ...). */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final int OK = 1;
    static final int ERROR = 0;
    static final int ELSEWHERE = 9;

    int status = 200;
    String contentType = "application/json;charset=UTF-8";
    byte[] body = new byte[0];
    final Map<String, String> headers = new LinkedHashMap<>();
    WebSocketListener webSocket;

    static String json(Object o) {
        return JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect);
    }

    static Resp envelope(int code, String msg, Object body) {
        JSONObject env = new JSONObject(true);
        JSONObject result = new JSONObject(true);
        result.put("code", code);
        result.put("msg", msg == null ? "" : msg);
        env.put("result", result);
        if (body != null) {
            env.put("body", body);
        }
        return text(json(env), "application/json;charset=UTF-8");
    }

    /** Success with an object/array body (must not be null: the app unwraps it). */
    static Resp ok(Object body) {
        return envelope(OK, "", body);
    }

    /** Success whose body the app reads as a String. */
    static Resp okText(String body) {
        return envelope(OK, "", body == null ? "" : body);
    }

    static Resp fail(int code, String msg) {
        return envelope(code, msg, null);
    }

    static Resp text(String text, String contentType) {
        Resp r = new Resp();
        r.contentType = contentType;
        r.body = text.getBytes(StandardCharsets.UTF_8);
        return r;
    }

    static Resp bytes(byte[] data, String contentType) {
        Resp r = new Resp();
        r.contentType = contentType;
        r.body = data;
        return r;
    }

    static Resp html(String html) {
        return text(html, "text/html;charset=UTF-8");
    }

    static Resp status(int status, String message) {
        Resp r = text(message, "text/plain;charset=UTF-8");
        r.status = status;
        return r;
    }

    Resp header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }
}
