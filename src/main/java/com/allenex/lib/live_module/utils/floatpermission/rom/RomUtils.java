package com.allenex.lib.live_module.utils.floatpermission.rom;

import android.os.Build;

/**
 * Vendor checks for the floating-window permission (vivo grants it only in its own settings).
 */
public final class RomUtils {

    private RomUtils() {
    }

    public static boolean checkIsVivoRom() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String brand = Build.BRAND == null ? "" : Build.BRAND;
        return manufacturer.toLowerCase().contains("vivo") || brand.toLowerCase().contains("vivo");
    }
}
