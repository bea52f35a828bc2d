/*
 * Turns one recorded request into the lowercase host without its port, the decoded path without
 * leading slashes, and parameters from the query string and from a urlencoded, multipart or
 * JSON-object body. Body parameters win over query parameters on lookup.
 */
package com.allenex.stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One request as the handlers see it: virtual host (from the Host header), path without the
 * leading slash, and every parameter from the query string, a urlencoded form, the text parts of
 * a multipart body or the top-level fields of a JSON body, merged (body wins over query).
 * File parts stay in {@link #files}.
 */
final class Req {

    static final class Part {
        final String name;
        final String fileName;
        final String contentType;
        final byte[] data;

        Part(String name, String fileName, String contentType, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    final String method;
    final boolean https;
    final String host;
    final String path;
    final String rawQuery;
    final Map<String, String> headers;
    final Map<String, String> query = new LinkedHashMap<>();
    final Map<String, String> form = new LinkedHashMap<>();
    final Map<String, Part> files = new LinkedHashMap<>();
    final String contentType;
    final byte[] body;
    /** path with the base-URL prefix removed, set by the router for base-URL routes */
    String route;

    Req(String method, boolean https, String host, String target, Map<String, String> headers, byte[] body) {
        this.method = method;
        this.https = https;
        String h = host == null ? "" : host.toLowerCase(Locale.ROOT);
        int colon = h.lastIndexOf(':');
        if (colon > 0 && h.indexOf(']') < colon) {
            h = h.substring(0, colon);
        }
        this.host = h;
        this.headers = headers;
        this.body = body == null ? new byte[0] : body;
        String t = target == null ? "/" : target;
        int q = t.indexOf('?');
        String p = q >= 0 ? t.substring(0, q) : t;
        this.rawQuery = q >= 0 ? t.substring(q + 1) : "";
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        this.path = decode(p);
        this.route = this.path;
        parseUrlEncoded(rawQuery, query);
        String ct = header("Content-Type");
        this.contentType = ct == null ? "" : ct;
        String lower = contentType.toLowerCase(Locale.ROOT);
        if (lower.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(this.body, StandardCharsets.UTF_8), form);
        } else if (lower.startsWith("multipart/")) {
            parseMultipart();
        } else if (lower.contains("json") && this.body.length > 0) {
            try {
                Object parsed = JSON.parse(new String(this.body, StandardCharsets.UTF_8));
                if (parsed instanceof JSONObject) {
                    for (Map.Entry<String, Object> e : ((JSONObject) parsed).entrySet()) {
                        // A JSON null is stored as a null value: has() reports the key, but
                        // param() gives null and given() gives false. Nested objects and arrays
                        // are stored as their JSON text.
                        form.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
                    }
                }
            } catch (Exception ignored) {
                // not JSON after all: the raw body is still in body
            }
        }
    }

    String header(String name) {
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) {
                return e.getValue();
            }
        }
        return null;
    }

    /** Parameter from the body, else the query string; null when absent. */
    String param(String name) {
        if (form.containsKey(name)) {
            return form.get(name);
        }
        return query.get(name);
    }

    /** Parameter trimmed, "" when absent. */
    String p(String name) {
        String v = param(name);
        return v == null ? "" : v.trim();
    }

    boolean has(String name) {
        return form.containsKey(name) || query.containsKey(name);
    }

    /** True when the parameter is present and not blank. */
    boolean given(String name) {
        return !p(name).isEmpty() && !"null".equals(p(name));
    }

    Map<String, String> params() {
        Map<String, String> all = new LinkedHashMap<>(query);
        all.putAll(form);
        return all;
    }

    String url() {
        return (https ? "https://" : "http://") + host + "/" + path + (rawQuery.isEmpty() ? "" : "?" + rawQuery);
    }

    private static String decode(String s) {
        try {
            // "+" is escaped to "%2B" first, so a plus in the path stays a plus. URLDecoder alone
            // turns it into a space, as it still does for query and form values in
            // parseUrlEncoded.
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static void parseUrlEncoded(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq >= 0 ? pair.substring(0, eq) : pair;
            String v = eq >= 0 ? pair.substring(eq + 1) : "";
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                into.put(k, v);
            }
        }
    }

    private void parseMultipart() {
        String boundary = null;
        for (String piece : contentType.split(";")) {
            String t = piece.trim();
            if (t.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = t.substring("boundary=".length());
                if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
                    boundary = boundary.substring(1, boundary.length() - 1);
                }
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int partStart = pos + delimiter.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                break; // closing delimiter
            }
            // skip CRLF after the delimiter
            if (partStart + 1 < body.length && body[partStart] == '\r' && body[partStart + 1] == '\n') {
                partStart += 2;
            }
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int partEnd = next;
            // the CRLF before the next delimiter belongs to the delimiter
            if (partEnd >= 2 && body[partEnd - 2] == '\r' && body[partEnd - 1] == '\n') {
                partEnd -= 2;
            }
            byte[] sep = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int headerEnd = indexOf(body, sep, partStart);
            if (headerEnd < 0 || headerEnd > partEnd) {
                pos = next;
                continue;
            }
            String headerText = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, partEnd));
            String name = null;
            String fileName = null;
            String type = null;
            for (String line : headerText.split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String hName = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
                String hValue = line.substring(colon + 1).trim();
                if (hName.equals("content-disposition")) {
                    name = dispositionValue(hValue, "name");
                    fileName = dispositionValue(hValue, "filename");
                } else if (hName.equals("content-type")) {
                    type = hValue;
                }
            }
            if (name != null) {
                String lowerType = type == null ? "" : type.toLowerCase(Locale.ROOT);
                boolean isFile = fileName != null || lowerType.startsWith("image/") || lowerType.startsWith("video/")
                        || lowerType.startsWith("audio/") || lowerType.startsWith("application/octet-stream");
                if (isFile) {
                    files.put(name, new Part(name, fileName, type, data));
                } else {
                    form.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String dispositionValue(String header, String key) {
        for (String piece : header.split(";")) {
            String t = piece.trim();
            int eq = t.indexOf('=');
            if (eq > 0 && t.substring(0, eq).trim().equalsIgnoreCase(key)) {
                String v = t.substring(eq + 1).trim();
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
