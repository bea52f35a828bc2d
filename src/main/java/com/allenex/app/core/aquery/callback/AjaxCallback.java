package com.allenex.app.core.aquery.callback;

/**
 * Receives the result of AQuery.ajax on the main thread. object is the response body converted
 * to the requested type, or null when the request failed (see status).
 */
public class AjaxCallback<T> {

    public void callback(String url, T object, AjaxStatus status) {
    }
}
