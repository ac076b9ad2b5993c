/*
 * Every value is stored as text through String.valueOf in one private preferences file. An Integer
 * 5 is therefore saved as "5" and read back as the String "5", not as an Integer.
 */
package com.sd.lib.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sd.lib.common.constant.RuntimeData;

/**
 * Text values kept in the app's SharedPreferences.
 */
public class SpUtil {
    private static final String FILE_NAME = "sp_common";

    private static SharedPreferences sp() {
        return RuntimeData.getInstance().getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void save(String key, Object value) {
        sp().edit().putString(key, String.valueOf(value)).apply();
    }

    public static Object get(String key, Object defaultValue) {
        // The default is converted too, so a null default comes back as the text "null".
        return sp().getString(key, String.valueOf(defaultValue));
    }
}
