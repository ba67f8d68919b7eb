package com.obrirel.pe1_seller_app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static access to the app's default SharedPreferences. A missing string reads as null and a
 * missing boolean as false.
 */
public class AppPrefs {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getBooleanPref(String key, Context context) {
        return prefs(context).getBoolean(key, false);
    }

    public static void putBooleanPref(String key, boolean value, Context context) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getStringPref(String key, Context context) {
        return prefs(context).getString(key, null);
    }

    public static void putStringPref(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }
}
