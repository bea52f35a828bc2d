/* Stand-in for ExoPlayer 2.9-2.11 (not served): util.Util.getUserAgent. */
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Unlike the library, this stub also gives "?" as the version when the version name is null or
 * when any RuntimeException occurs while looking it up.
 */
public final class Util {
    private Util() {
    }

    /** "appName/versionName (Linux;Android release) ExoPlayerLib/2.9.6"; the version is "?" when unknown. */
    public static String getUserAgent(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            versionName = null;
        }
        return applicationName + "/" + (versionName == null ? "?" : versionName) + " (Linux;Android "
                + Build.VERSION.RELEASE + ") ExoPlayerLib/2.9.6";
    }
}
