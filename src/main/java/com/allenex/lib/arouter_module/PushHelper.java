/*
 * Holds push setup entry points. All three method bodies are empty, so calling preInit or init has
 * no effect.
 */
package com.allenex.lib.arouter_module;

import android.content.Context;

public class PushHelper {
    private static final String TAG = PushHelper.class.getSimpleName();

    public static void preInit(Context context) {
    }

    public static void init(Context context) {
    }

    private static void registerDeviceChannel(Context context) {
    }

}
