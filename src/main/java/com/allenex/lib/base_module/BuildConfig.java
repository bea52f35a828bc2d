package com.allenex.lib.base_module;

/**
 * Build constants of base_module (hand-written; the build does not generate a BuildConfig for
 * this package).
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.allenex.lib.base_module";
    public static final String BUILD_TYPE = "release";
    /**
     * Face module test switch: true shows the fixed sample commitment image instead of the
     * organisation's own.
     */
    public static final boolean FACE_MODULE_DEBUG = false;

    private BuildConfig() {
    }
}
