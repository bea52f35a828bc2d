/*
 * Both static methods have empty bodies, so calling initialize or start has no effect.
 */
package com.allenex.lib.facecheck_module.utils;

import android.content.Context;

public class FaceIdentionUtils {

    /**
     * 当前为空实现
     */
    public static void initialize(Context context) {
    }

    /**
     * 当前为空实现
     */
    public static void start(String verifyToken, Context context) {
    }

}
