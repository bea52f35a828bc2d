package com.allenex.lib.arouter_module;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-level flags kept apart from the user data: whether the user accepted the privacy
 * agreement (the splash screen sets it; BaseApplication reads it at start to decide whether the
 * privacy-gated SDKs may be set up).
 */
public class MyPreferences {

    private static final String SP_NAME = "my_preferences";
    private static final String KEY_AGREE_PRIVACY_AGREEMENT = "agree_privacy_agreement";

    private static volatile MyPreferences instance;

    private final Context appContext;
    private final SharedPreferences preferences;

    private MyPreferences(Context appContext) {
        this.appContext = appContext;
        preferences = appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance per application context (a new Application, e.g. in tests, gets its own).
     */
    public static MyPreferences getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        MyPreferences current = instance;
        if (current == null || current.appContext != appContext) {
            synchronized (MyPreferences.class) {
                current = instance;
                if (current == null || current.appContext != appContext) {
                    current = new MyPreferences(appContext);
                    instance = current;
                }
            }
        }
        return current;
    }

    public void setAgreePrivacyAgreement(boolean agree) {
        preferences.edit().putBoolean(KEY_AGREE_PRIVACY_AGREEMENT, agree).apply();
    }

    public boolean isAgreePrivacyAgreement() {
        return preferences.getBoolean(KEY_AGREE_PRIVACY_AGREEMENT, false);
    }
}
