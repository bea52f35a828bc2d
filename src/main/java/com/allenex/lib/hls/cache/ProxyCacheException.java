/*
 * Exception that carries a numeric error code and, when known, the URL and remote address of a
 * failed request. Codes starting with 1 name connection failures, those starting with 2 content
 * checks and unclassified IO, and 30001 local files; the Response-based constructors fill URL and
 * address from an OkHttp response.
 */
package com.allenex.lib.hls.cache;

import java.io.PrintWriter;
import java.io.StringWriter;

import okhttp3.Response;

public class ProxyCacheException extends Exception {
    public static final int ERROR_CODE_TIME_OUT = 10001;
    public static final int ERROR_CODE_DNS = 10002;
    public static final int ERROR_CODE_SSL = 10003;
    public static final int ERROR_CODE_M3U8_MD5 = 20001;
    public static final int ERROR_CODE_TS_SIZE = 20002;
    public static final int ERROR_CODE_UNKNOW_IO = 20999;
    public static final int ERROR_CODE_LOCAL_FILE = 30001;
    /**
     * Appended to every message, after a space, by each constructor's format call.
     */
    private static final String LIBRARY_VERSION = ". Version: 0.2.9";
    private int errorCode = ERROR_CODE_LOCAL_FILE;
    private String url;
    private String ipAddress;

    private ProxyCacheException(String message) {
        super(String.format("%s %s", message, LIBRARY_VERSION));
    }

    public ProxyCacheException(String message, int code) {
        super(String.format("%s %s", message, LIBRARY_VERSION));
        errorCode = code;
    }

    public ProxyCacheException(String message, int errorCode, String url, String ipAddress) {
        super(String.format("%s %s", message, LIBRARY_VERSION));
        this.errorCode = errorCode;
        this. url = url;
        this.ipAddress = ipAddress;
    }

    public ProxyCacheException(String message, int errorCode, String url) {
        this(message, errorCode, url, null);
    }

    /**
     * The given code is kept; the URL and the X-RemoteAddress header are copied only for a
     * non-null response, and the address stays null when that header is absent.
     */
    public ProxyCacheException(String message, int errorCode, Response response) {
        this(message);
        this.errorCode = errorCode;
        if (response != null) {
            this.url = response.request().url().url().toString();
            this.ipAddress = response.header("X-RemoteAddress");
        }
    }

    /**
     * The HTTP status becomes the error code, so a 404 response gives errorCode 404; without a
     * response it falls back to ERROR_CODE_UNKNOW_IO.
     */
    public ProxyCacheException(String message, Response response) {
        this(message);
        if(response!=null) {
            this.errorCode = response.code();
            this.url = response.request().url().url().toString();
            this.ipAddress = response.header("X-RemoteAddress");
        }
        else{
            this.errorCode = ERROR_CODE_UNKNOW_IO;
        }
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getUrl() {
        return url;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        // Fields that were never set print as "null".
        return this.getMessage() + "'ipAddress ='" + ipAddress + "', url ='" + url + "', errorCode=" + errorCode;
    }

    private String getCauseMessage() {
        StringWriter buffer = new StringWriter();
        PrintWriter writer = new PrintWriter(buffer);
        this.printStackTrace(writer);

        for(Throwable cause = this.getCause(); cause != null; cause = cause.getCause()) {
            cause.printStackTrace(writer);
        }

        writer.close();
        return buffer.toString();
    }
}
