/*
 * Static getters and setters over a single private preferences file, which is looked up by name on
 * every call.
 */
package com.zendatro.netlib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, all in one preferences file shared with the network client.
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "zgbmapp";

    private static SharedPreferences prefs(Context context) {
        // Android caches the SharedPreferences instance for each name, so repeating this lookup on
        // every call returns the same object.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getPrefBool(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void setPreBool(Context context, String key, boolean value) {
        // apply makes the new value visible to reads in this process at once, but it writes to
        // disk in the background without waiting.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getPrefInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void setPrefInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String getPrefString(Context context, String key, String defaultValue) {
        // If the key holds a value of another type, this throws ClassCastException instead of
        // returning the default.
        return prefs(context).getString(key, defaultValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
