/*
 * The app's key/value store over one SharedPreferences file of the application context.
 * Integers are stored as ints (read back with getInt), everything else as its string form.
 */
package com.jallerex.yunlibrary.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.jallerex.yunlibrary.base.BaseApplication;

public class SpUtils {
    private static final SpUtils INSTANCE = new SpUtils();

    private SpUtils() {
    }

    public static SpUtils getInstance() {
        return INSTANCE;
    }

    // Looked up on each call, so the store always belongs to the current application context.
    private SharedPreferences sp() {
        return BaseApplication.Companion.getContext().getSharedPreferences(BaseApplication.Companion.getAPP_NAME(), Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public void save(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }
}
