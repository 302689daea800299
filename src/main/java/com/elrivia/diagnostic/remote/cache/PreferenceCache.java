/*
 * Wraps one private SharedPreferences file used as a key-value JSON cache, which BaseObserver
 * reads on start and writes when a network result changes. Reads return null for absent keys, and
 * writes and removals use commit(), which blocks until the change is saved and reports success.
 * trimDetailCache limits growth by deleting a few keys containing "getDetailItem_" once the file
 * holds more than 20 entries.
 */
package com.elrivia.diagnostic.remote.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.elrivia.diagnostic.App;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class PreferenceCache {
    private static SharedPreferences sharedPrefs;

    /**
     * Opened on first use, so App.getInstance() must already be available by then.
     */
    static SharedPreferences getPrefs() {
        if (sharedPrefs == null) {
            // The instance is opened once and reused.
            sharedPrefs = App.getInstance().getSharedPreferences("project_black__api", Context.MODE_PRIVATE);
        }

        return sharedPrefs;
    }

    public static String getString(String cacheKey) {
        SharedPreferences prefs = getPrefs();
        return prefs != null ? prefs.getString(cacheKey, null) : null;
    }

    public static boolean putString(String cacheKey, String value) {
        SharedPreferences prefs = getPrefs();
        // A null or empty key returns false without writing; a null value acts as a removal of the
        // key.
        if (prefs != null && !TextUtils.isEmpty(cacheKey)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(cacheKey, value);
            return editor.commit();
        } else {
            return false;
        }
    }

    public static boolean removeKey(String cacheKey) {
        SharedPreferences prefs = getPrefs();
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(cacheKey);
            return editor.commit();
        } else {
            return false;
        }
    }

    /**
     * At 20 entries or fewer nothing is removed and the call returns true.
     */
    public static boolean trimDetailCache() {
        SharedPreferences prefs = getPrefs();
        Map map = prefs.getAll();
        if (map == null) {
            return false;
        } else {
            try {
                if (map.size() <= 20) {
                    return true;
                }

                int count = 0;
                Set set = map.keySet();
                List forRemoving = new ArrayList();

                for (int i = 0; i < map.size(); ++i) {
                    Object[] objects = set.toArray();
                    Objects.requireNonNull(objects);
                    // Matching keys are collected first and removed afterwards, so removal does
                    // not change the keys being scanned.
                    Object key = objects[i];
                    if (key != null && key.toString().contains("getDetailItem_")) {
                        forRemoving.add(key.toString());
                    }
                }

                for (Iterator iterator = forRemoving.iterator(); iterator.hasNext(); ++count) {
                    String key = (String) iterator.next();
                    // count goes up after each removal, so at most six keys are removed; with ten
                    // matching keys, keys at counts 0 to 5 are deleted and the seventh triggers
                    // the return.
                    if (count > 5) {
                        return true;
                    }

                    removeKey(key);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            return true;
        }
    }
}
