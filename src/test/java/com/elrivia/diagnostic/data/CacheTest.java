/*
 * Exercises two caches that map keys to JSON strings: the CacheStore singleton, and the static
 * PreferenceCache with its empty-key rule and trimDetailCache. trimDetailCache leaves ten detail
 * entries alone but removes getDetailItem_ entries once twenty-two keys are stored.
 */
package com.elrivia.diagnostic.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elrivia.diagnostic.cache.CacheStore;
import com.elrivia.diagnostic.remote.cache.PreferenceCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The two JSON caches the subscribers read before the network answers.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheTest {

    @Test
    public void cacheStoreKeepsAndRemovesStrings() {
        CacheStore store = CacheStore.getInstance();
        store.putString2("home_all_discover", "{\"a\":1}");
        assertEquals("{\"a\":1}", store.getString("home_all_discover"));
        // Putting null removes the key, so a later get returns null rather than a stored value.
        store.putString2("home_all_discover", null);
        assertNull(store.getString("home_all_discover"));
    }

    @Test
    public void preferenceCacheRefusesEmptyKeysAndTrimsOnlyPastTwentyEntries() {
        // putString signals a refused write by returning false for an empty key.
        assertFalse(PreferenceCache.putString("", "x"));
        for (int i = 0; i < 10; i++) {
            PreferenceCache.putString("getDetailItem_" + i, "{}");
        }
        // With ten detail entries written, the trim still returns true but removes nothing, as
        // entry 0 shows.
        assertTrue(PreferenceCache.trimDetailCache());
        assertEquals("{}", PreferenceCache.getString("getDetailItem_0"));

        for (int i = 0; i < 12; i++) {
            PreferenceCache.putString("other_" + i, "{}");
        }
        // Twelve more keys bring the total to twenty-two, so this trim removes detail entries:
        // four of the ten remain, and the other_ keys are kept.
        assertTrue(PreferenceCache.trimDetailCache());
        int left = 0;
        for (int i = 0; i < 10; i++) {
            if (PreferenceCache.getString("getDetailItem_" + i) != null) left++;
        }
        assertEquals("six detail entries go per call", 4, left);
        assertEquals("{}", PreferenceCache.getString("other_0"));
    }
}
