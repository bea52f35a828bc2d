package com.allenex.lib.live_module.utils;

import android.os.Build;

/**
 * Which vendor's Android the device runs.
 */
public final class RomUtils {

    private static final String[] VIVO = {"vivo"};

    private RomUtils() {
    }

    /**
     * True on vivo phones (brand or manufacturer "vivo").
     */
    public static boolean isVivo() {
        return isRightRom(Build.BRAND, Build.MANUFACTURER, VIVO);
    }

    private static boolean isRightRom(String brand, String manufacturer, String... names) {
        for (String name : names) {
            if (name.equalsIgnoreCase(brand) || name.equalsIgnoreCase(manufacturer)) {
                return true;
            }
        }
        return false;
    }
}
