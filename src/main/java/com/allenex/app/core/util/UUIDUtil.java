package com.allenex.app.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 设备唯一标识
 */
public class UUIDUtil {

    private static final String PREFS_NAME = "device_uuid";
    private static final String KEY_UUID = "uuid";
    /**
     * A value some devices return for every unit, so it cannot identify one.
     */
    private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";

    /**
     * A stable id for this device, kept in SharedPreferences after the first call. It is derived
     * from ANDROID_ID when the system has a usable one, else it is a random UUID.
     */
    public static synchronized String getDeviceUUID(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_UUID, null);
        if (id != null) {
            return id;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId != null && androidId.length() > 0 && !BROKEN_ANDROID_ID.equals(androidId)) {
            id = UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
        } else {
            id = UUID.randomUUID().toString();
        }
        prefs.edit().putString(KEY_UUID, id).apply();
        return id;
    }
}
