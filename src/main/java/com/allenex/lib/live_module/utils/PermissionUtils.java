package com.allenex.lib.live_module.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Asks for runtime permissions: {@code PermissionUtils.permission(groups...).request()}. Groups
 * are given by their framework names ("android.permission-group.CAMERA", ...MICROPHONE, ...PHONE)
 * or single permissions by name. Only permissions the manifest declares and the user has not
 * granted yet are asked for, on the activity on top.
 */
public final class PermissionUtils {

    /**
     * Request code of the system dialog.
     */
    public static final int REQUEST_CODE = 0x1F0;

    private final List<String> permissions;

    private PermissionUtils(String... permissionsOrGroups) {
        Set<String> all = new LinkedHashSet<>();
        for (String p : permissionsOrGroups) {
            all.addAll(expand(p));
        }
        permissions = new ArrayList<>(all);
    }

    public static PermissionUtils permission(String... permissionsOrGroups) {
        return new PermissionUtils(permissionsOrGroups);
    }

    /**
     * Shows the system dialog for the missing permissions; does nothing when none is missing or
     * no activity is on top.
     */
    public void request() {
        Activity activity = Utils.getTopActivity();
        if (activity == null) {
            return;
        }
        List<String> declared = declared(activity);
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (declared.contains(p)
                    && ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    private static List<String> expand(String name) {
        switch (name) {
            case "android.permission-group.CAMERA":
                return Arrays.asList(Manifest.permission.CAMERA);
            case "android.permission-group.MICROPHONE":
                return Arrays.asList(Manifest.permission.RECORD_AUDIO);
            case "android.permission-group.PHONE":
                return Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
            case "android.permission-group.STORAGE":
                return Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            default:
                return Arrays.asList(name);
        }
    }

    private static List<String> declared(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions == null ? new ArrayList<>() : Arrays.asList(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            return new ArrayList<>();
        }
    }
}
