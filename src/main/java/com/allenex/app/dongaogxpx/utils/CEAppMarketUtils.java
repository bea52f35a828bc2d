package com.allenex.app.dongaogxpx.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import java.util.List;

/**
 * "Rate us": opens this app's page in an installed app market through a market:// link.
 */
public class CEAppMarketUtils {

    private CEAppMarketUtils() {
    }

    private static Intent marketIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * True when at least one installed app (an app market) can open a market:// link.
     */
    public static boolean isExistChannel(Context context) {
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> infos = pm.queryIntentActivities(marketIntent(context), PackageManager.MATCH_DEFAULT_ONLY);
        return infos != null && infos.size() > 0;
    }

    /**
     * Opens the app's market page; without a market a toast says so.
     */
    public static void goToAppMarket(Context context) {
        if (context == null) {
            return;
        }
        try {
            context.startActivity(marketIntent(context));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "您的手机没有安装应用市场", Toast.LENGTH_SHORT).show();
        }
    }
}
