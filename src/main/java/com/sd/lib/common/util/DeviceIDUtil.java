/*
 * Returns the same id on every call until the app's data is cleared, and creates it on first use.
 */
package com.sd.lib.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A device id made once per install and kept in SharedPreferences.
 */
public class DeviceIDUtil {
    private static final String FILE_NAME = "device_id";
    private static final String KEY_UUID = "uuid";

    public static synchronized String getDeviceUUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_UUID, null);
        // The random UUID loses its four hyphens, which leaves 32 hex characters. Being
        // synchronized keeps two first callers from storing different ids, and apply updates the
        // in-memory copy at once.
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_UUID, id).apply();
        }
        return id;
    }
}
