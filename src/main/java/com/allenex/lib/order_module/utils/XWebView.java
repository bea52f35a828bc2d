/*
 * A WebView whose constructors each pass the given context through getFixdsContext before handing
 * it to the platform WebView.
 */
package com.allenex.lib.order_module.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class XWebView extends WebView{


    public XWebView(Context context){
        super(getFixdsContext(context));
    }

    public XWebView(Context context,AttributeSet attrs){
        super(getFixdsContext(context),attrs);
    }

    public XWebView(Context context,AttributeSet attrs,int defStyle){
        super(getFixdsContext(context),attrs,defStyle);
    }

    // On API 17+ the WebView gets a context built from a fresh default Configuration
    private static Context getFixdsContext(Context context){
        // Below API 17 createConfigurationContext does not exist, so the context passes through
        // unchanged.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
            return context.createConfigurationContext(new Configuration());
        }

        return context;
    }

}
