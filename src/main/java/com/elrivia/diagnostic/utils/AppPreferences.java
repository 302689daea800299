package com.elrivia.diagnostic.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.elrivia.diagnostic.App;

/**
 * The app's settings, kept in the default SharedPreferences of App. Flags are stored as the
 * strings "true"/"false" (see "is_mode_night"), so getBoolean reads that form.
 */
public class AppPreferences {

    private static AppPreferences instance;
    private final Context context;
    private final SharedPreferences prefs;

    private AppPreferences(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Bound to the running App; a new App instance (a new process, or a new test host) gets fresh
     * preferences.
     */
    public static synchronized AppPreferences getInstance() {
        if (instance == null || instance.context != App.getInstance()) {
            instance = new AppPreferences(App.getInstance());
        }
        return instance;
    }

    /**
     * Returns null when the key is not stored.
     */
    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /**
     * A null value removes the key.
     */
    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public boolean isEmpty(String key) {
        return TextUtils.isEmpty(getString(key));
    }
}
