/*
 * A process-wide string store backed by one private SharedPreferences file. init must run once
 * with an application Context before any getInstance call, or getInstance throws
 * IllegalStateException; every write uses commit, so it finishes before the method returns.
 */
package com.elrivia.diagnostic.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheStore {

    private static CacheStore INSTANCE;
    private final SharedPreferences prefs;

    /**
     * Throws instead of creating lazily because building the store needs a Context, which only
     * init receives.
     */
    public static synchronized CacheStore getInstance() {
        if (INSTANCE == null) {
            throw new IllegalStateException(CacheStore.class.getSimpleName()
                    + " is not initialized, call initializeInstance(..) method first.");
        }
        return INSTANCE;
    }

    /**
     * Once an instance exists later calls do nothing, so the Context from the first call is the
     * one used.
     */
    public static synchronized void init(Context appContext) {
        if (INSTANCE == null) {
            INSTANCE = new CacheStore(appContext);
        }
    }

    private CacheStore(Context appContext) {
        prefs = appContext.getSharedPreferences("black_cache", Context.MODE_PRIVATE);
    }

    public boolean clearAll() {
        // commit returns true only if the cleared state was written to storage.
        return prefs.edit().clear().commit();
    }

    public String getString(String keyName) {
        return prefs.getString(keyName, null);
    }

    /**
     * Passing a null value to SharedPreferences.Editor.putString removes the key, and callers use
     * this to drop a cached entry; commit blocks the calling thread until the write is done.
     */
    public void putString2(String keyName, String value) {
        prefs.edit().putString(keyName, value).commit();
    }
}
