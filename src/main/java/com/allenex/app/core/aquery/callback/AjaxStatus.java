package com.allenex.app.core.aquery.callback;

/**
 * Outcome of one AQuery request: the HTTP status code (or NETWORK_ERROR when no answer came)
 * and the status message or error text.
 */
public class AjaxStatus {

    /**
     * Code used when the request failed before an HTTP status was received.
     */
    public static final int NETWORK_ERROR = -101;

    private final int code;
    private final String message;

    public AjaxStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
