/*
 * Lazily creates one shared GlideLoader on the first getLoader call using double-checked locking;
 * the volatile field makes the finished instance visible to other threads.
 */
package com.allenex.lib.base_module.utils.imageloader;

/**
 * Hands out the app's image loader (Glide based).
 */
public class ILFactory {

    private static volatile ILoader loader;

    private ILFactory() {
    }

    public static ILoader getLoader() {
        if (loader == null) {
            synchronized (ILFactory.class) {
                if (loader == null) {
                    loader = new GlideLoader();
                }
            }
        }
        return loader;
    }
}
