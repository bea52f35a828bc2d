/*
 * Wraps the platform runtime-permission calls into a check, request, result cycle. A screen first
 * calls a check method, which sorts the permissions into the three callback outcomes. It then
 * optionally explains the reason or sends the user to settings with the dialog helpers, and
 * requests through a request method. It passes the activity's permission result to the matching
 * onRequest…Result method, which sorts again. Grant state comes from ContextCompat. A rationale is
 * only looked up when the context is an Activity, so any other context lands in the don't-ask
 * branch whenever something is missing.
 */
package com.allenex.lib.base_module.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime-permission helper. A check reports one of three outcomes through
 * PermissionCheckCallBack:
 * <ul>
 * <li>onHasPermission: everything is granted;</li>
 * <li>onUserHasAlreadyTurnedDown: refused before, the system would still ask again (a good time
 * to explain why before requesting);</li>
 * <li>onUserHasAlreadyTurnedDownAndDontAsk: not granted and no rationale to show, i.e. never asked
 * yet when checking, or "don't ask again" after a request — then only the app settings help.</li>
 * </ul>
 */
public class PermissionUtils {

    public interface PermissionCheckCallBack {
        void onHasPermission();

        void onUserHasAlreadyTurnedDown(String... permission);

        void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
    }

    private PermissionUtils() {
    }

    /**
     * True only for PERMISSION_GRANTED; a denied permission gives false.
     */
    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Checks one permission before asking for it.
     */
    public static void checkPermission(Context context, String permission, PermissionCheckCallBack callBack) {
        if (checkPermission(context, permission)) {
            callBack.onHasPermission();
        } else if (shouldShowRationale(context, permission)) {
            callBack.onUserHasAlreadyTurnedDown(permission);
        } else {
            callBack.onUserHasAlreadyTurnedDownAndDontAsk(permission);
        }
    }

    public static void requestPermission(Activity activity, String permission, int requestCode) {
        // The answer arrives in the activity's onRequestPermissionsResult with the same
        // requestCode. It is then passed to onRequestPermissionResult.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * Checks several permissions; the callback gets only those still missing.
     */
    public static void checkMorePermissions(Context context, String[] permissions, PermissionCheckCallBack callBack) {
        List<String> missing = missingPermissions(context, permissions);
        // A null or empty array leaves nothing missing and counts as fully granted.
        if (missing.isEmpty()) {
            callBack.onHasPermission();
            return;
        }
        String[] denied = missing.toArray(new String[0]);
        // One permission with a rationale decides for the whole set. With CAMERA showing a
        // rationale and STORAGE not, the callback gets onUserHasAlreadyTurnedDown(CAMERA,
        // STORAGE).
        if (anyRationale(context, denied)) {
            callBack.onUserHasAlreadyTurnedDown(denied);
        } else {
            callBack.onUserHasAlreadyTurnedDownAndDontAsk(denied);
        }
    }

    public static void requestMorePermissions(Activity activity, String[] permissions, int requestCode) {
        List<String> missing = missingPermissions(activity, permissions);
        // Only the missing permissions are requested; when none are missing, the full array is
        // requested as passed in.
        ActivityCompat.requestPermissions(activity,
                (missing.isEmpty() ? permissions : missing.toArray(new String[0])), requestCode);
    }

    /**
     * Result of a single-permission request.
     */
    public static void onRequestPermissionResult(Context context, String permission, int[] grantResults,
                                                 PermissionCheckCallBack callBack) {
        // An empty or null grantResults array counts as not granted here.
        boolean granted = grantResults != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // The live check also reports success when the permission is granted now even though
        // grantResults did not say so.
        if (granted || checkPermission(context, permission)) {
            callBack.onHasPermission();
        } else if (shouldShowRationale(context, permission)) {
            callBack.onUserHasAlreadyTurnedDown(permission);
        } else {
            callBack.onUserHasAlreadyTurnedDownAndDontAsk(permission);
        }
    }

    /**
     * Result of a multi-permission request, judged from the current grant state.
     */
    public static void onRequestMorePermissionsResult(Context context, String[] permissions,
                                                      PermissionCheckCallBack callBack) {
        // The grantResults array is not consulted. The outcome comes from the grant state at the
        // time of the call, so it does not depend on the order of the result arrays.
        List<String> missing = missingPermissions(context, permissions);
        if (missing.isEmpty()) {
            callBack.onHasPermission();
            return;
        }
        String[] denied = missing.toArray(new String[0]);
        if (anyRationale(context, denied)) {
            callBack.onUserHasAlreadyTurnedDown(denied);
        } else {
            callBack.onUserHasAlreadyTurnedDownAndDontAsk(denied);
        }
    }

    /**
     * Offers to open this app's page in the system settings.
     */
    public static void showToAppSettingDialog(final Context context) {
        // The negative button has no listener, so "取消" only dismisses the dialog.
        new AlertDialog.Builder(context)
                .setTitle("需要权限")
                .setMessage("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。")
                .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toAppSetting(context);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Explains why a permission is needed; the listener runs on "确定" (normally to request it).
     */
    public static void showExplainDialog(Context context, String what, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(context)
                .setTitle("申请权限")
                .setMessage("我们需要" + what + "权限，才能实现功能，点击确定后请允许。")
                .setPositiveButton("确定", onClickListener)
                .setNegativeButton("取消", null)
                .show();
    }

    public static void toAppSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI points the details screen at this app rather than at the settings list.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is
            // not an Activity, such as the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static List<String> missingPermissions(Context context, String[] permissions) {
        // Keeps the order of the input array; a null array gives an empty list.
        List<String> missing = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (!checkPermission(context, permission)) {
                    missing.add(permission);
                }
            }
        }
        return missing;
    }

    private static boolean shouldShowRationale(Context context, String permission) {
        // Rationale needs an Activity; for any other context this is false.
        return context instanceof Activity
                && ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
    }

    private static boolean anyRationale(Context context, String[] permissions) {
        for (String permission : permissions) {
            // Stops at the first permission that has a rationale.
            if (shouldShowRationale(context, permission)) {
                return true;
            }
        }
        return false;
    }
}
