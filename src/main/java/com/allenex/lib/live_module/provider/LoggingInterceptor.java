/*
 * Logs an OkHttp request before it is sent and its response after, passing each one as a single
 * string to the Logger. Bodies are read only when their media type is textual (isText), in the
 * charset the type names or else UTF-8 (charset). The response body is read from a copy of its
 * buffer, so the caller still reads it in full.
 */
package com.allenex.lib.live_module.provider;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * Writes each request (method, URL, text body) and its answer (code, time taken, text body up to
 * 64 KB) to a {@link Logger}.
 */
public class LoggingInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Cap on the logged response bytes: of a 200 KB answer, only the first 65536 bytes appear.
     */
    private static final long MAX_BODY = 64 * 1024;

    public interface Logger {
        void log(String message);
    }

    private final Logger logger;

    public LoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        StringBuilder sb = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url());
        RequestBody requestBody = request.body();
        if (requestBody != null && isText(requestBody.contentType())) {
            Buffer buffer = new Buffer();
            // Writes the body into a separate buffer for logging; the request passed on is
            // unchanged.
            requestBody.writeTo(buffer);
            sb.append('\n').append(buffer.readString(charset(requestBody.contentType())));
        }
        logger.log(sb.toString());

        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            // A failed call is logged and the same exception is rethrown, so callers see the same
            // failure they would see without this interceptor.
            logger.log("<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        StringBuilder rb = new StringBuilder("<-- ").append(response.code()).append(' ')
                .append(response.request().url()).append(" (").append(tookMs).append("ms)");
        ResponseBody body = response.body();
        if (body != null && isText(body.contentType())) {
            BufferedSource source = body.source();
            // Buffers up to MAX_BODY bytes without consuming them; a shorter body is buffered
            // whole.
            source.request(MAX_BODY);
            // Reading a clone leaves the source's buffer intact for the caller.
            Buffer buffer = source.getBuffer().clone();
            rb.append('\n').append(buffer.readString(Math.min(buffer.size(), MAX_BODY), charset(body.contentType())));
        }
        logger.log(rb.toString());
        return response;
    }

    private static boolean isText(MediaType type) {
        if (type == null) {
            return false;
        }
        String subtype = type.subtype() == null ? "" : type.subtype().toLowerCase();
        // For example, "application/json; charset=utf-8" counts as text by its subtype, while
        // "image/png" is skipped.
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("x-www-form-urlencoded");
    }

    private static Charset charset(MediaType type) {
        // The charset parameter of the type wins; a missing or unsupported one falls back to
        // UTF-8.
        Charset charset = type == null ? null : type.charset(UTF8);
        return charset == null ? UTF8 : charset;
    }
}
