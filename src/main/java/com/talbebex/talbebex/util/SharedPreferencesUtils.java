/*
 * Static helpers that read and write the app's SharedPreferences obtained from App.getSp(). Writes
 * go through one lazily created Editor kept in a static field, and each put commits synchronously
 * on the calling thread. Reads go straight to App.getSp() and return an empty string, 0 or false
 * when a key is absent.
 */
package com.talbebex.talbebex.util;

import android.content.SharedPreferences;

import com.talbebex.talbebex.App;

import java.util.Map;

public class SharedPreferencesUtils {
    private static SharedPreferences.Editor mEditor;

    private static SharedPreferences.Editor getSharedPreferencesEditor() {
        if (mEditor == null) {
            // The Editor is created on the first write, and later writes reuse it;
            // SharedPreferences allows an Editor to be reused after commit.
            mEditor = App.getSp().edit();
        }
        return mEditor;
    }

    public static void putStringValue(String key, String value) {
        getSharedPreferencesEditor().putString(key, value).commit();
    }

    public static String getStringValue(String key) {
        return App.getSp().getString(key, "");
    }

    public static void putIntValue(String key, int value) {
        getSharedPreferencesEditor().putInt(key, value).commit();
    }

    public static int getIntValue(String key) {
        return App.getSp().getInt(key, 0);
    }

    public static void putFloatValue(String key, float value) {
        getSharedPreferencesEditor().putFloat(key, value).commit();
    }

    public static float getFloatValue(String key) {
        return App.getSp().getFloat(key, 0);
    }

    public static void putBooleanValue(String key, boolean value) {
        getSharedPreferencesEditor().putBoolean(key, value).commit();
    }

    public static boolean getBooleanValue(String key) {
        return App.getSp().getBoolean(key, false);
    }

    public static void putLongValue(String key, long value) {
        getSharedPreferencesEditor().putLong(key, value).commit();
    }

    public static long getLongValue(String key) {
        return App.getSp().getLong(key, 0);
    }

    public static void clearAll() {
        // Removes every key in this preferences file, not just the keys written here.
        getSharedPreferencesEditor().clear().commit();
    }

    public static Map<String, ?> getAll() {
        return App.getSp().getAll();
    }
}
