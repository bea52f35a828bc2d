package com.allenex.app.dongaogxpx;

/**
 * Build constants of the app (hand-written; the Maven build does not generate a BuildConfig).
 * Version values match the manifest.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.allenex.app.dongaogxpx";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 102;
    public static final String VERSION_NAME = "1.0.2";

    private BuildConfig() {
    }
}
