/*
 * Sends HTTP requests through one shared AQuery built from the application context when the class
 * loads. getM3u8File fetches a URL's body as a String and passes it to the caller's callback.
 */
package com.allenex.lib.play_module.utils;

import android.content.Context;

import com.allenex.app.core.aquery.AQuery;
import com.allenex.app.core.aquery.callback.AjaxCallback;
import com.allenex.lib.arouter_module.BaseApplication;

public class ApiClient {
    /**
     * Static fields initialize in order, so this context is read once, before aq is built, and
     * must already be available then.
     */
    private static Context context = BaseApplication.getContext();

    private static final AQuery aq = new AQuery(context);

    public static void getM3u8File(String url, AjaxCallback<String> stringAjaxCallback) {
        aq.ajax(url, String.class, stringAjaxCallback);
    }

}
