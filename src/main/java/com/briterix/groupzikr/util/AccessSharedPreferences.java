/*
 * Wraps the single private SharedPreferences file named by PREFERENCES and opens it from the given
 * context on each call. Writes use apply(), so a value is visible to reads at once while it is
 * written to disk in the background. getString returns null for a key that was never saved.
 */
package com.briterix.groupzikr.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's own settings, such as the user's "fullName".
 */
public class AccessSharedPreferences {
    private static final String PREFERENCES = "GroupZikr";

    private SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public void saveString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public String getString(Context context, String key) {
        return preferences(context).getString(key, null);
    }

    public void saveBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }
}
