package com.allenex.lib.base_module.http;

/**
 * A well-formed answer whose result code is not success. The message is the server's text for
 * the user (result.msg).
 */
public class ApiException extends RuntimeException {

    /**
     * Result code: the account is logged in on another device.
     */
    public static final int CODE_LOGIN_OTHER_PLACE = 9;

    private final int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
