/*
 * Covers three pieces of app plumbing. AppPreferences stores flags as strings, and App.getBaseUrl
 * reads its base_url setting from it. The ApiUrls helpers join path parts into relative URLs.
 * LastPostMapper turns parsed forum threads into a DetailForums that keeps only the threads it
 * accepts.
 */
package com.elrivia.diagnostic.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elrivia.diagnostic.App;
import com.elrivia.diagnostic.api.ApiUrls;
import com.elrivia.diagnostic.data.model.forums.DetailForums;
import com.elrivia.diagnostic.data.model.forums.LastPost;
import com.elrivia.diagnostic.mapping.LastPostMapper;
import com.elrivia.diagnostic.utils.AppPreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Settings (AppPreferences, the base-URL setting), URL building and the thread-list mappers.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndMappingTest {

    @Test
    public void preferencesKeepFlagsAsStringsAndTheBaseUrlSettingWins() {
        AppPreferences prefs = AppPreferences.getInstance();
        // An unset key reads as null and, read as a boolean, as false.
        assertNull(prefs.getString("is_mode_night"));
        assertFalse(prefs.getBoolean("is_mode_night"));
        // Booleans are stored as strings, so writing "true" with putString is what getBoolean
        // later reads as true.
        prefs.putString("is_mode_night", "true");
        assertTrue(prefs.getBoolean("is_mode_night"));
        // isEmpty is true for a key that was never written.
        assertTrue(prefs.isEmpty("language_current"));

        assertEquals("https://backend.example/", App.getBaseUrl());
        // Without a base_url setting the built-in address is used. A stored value takes precedence
        // and gets a trailing slash appended when it lacks one.
        prefs.putString("base_url", "http://127.0.0.1:9000");
        assertEquals("http://127.0.0.1:9000/", App.getBaseUrl());
    }

    @Test
    public void urlsAreBuiltFromTheirParts() {
        // The second part serves both as a path segment and as the query key for the last
        // argument: ("game", "developer", 2, 10, "Acme") gives game/developer with page=2,
        // limit=10 and developer=Acme.
        assertEquals("oauth_api/game/developer?page=2&limit=10&developer=Acme",
                ApiUrls.buildPagedUrl("game", "developer", 2, 10, "Acme"));
        // The user URL goes through the index.php query route, while the FCM token URL is a plain
        // path.
        assertEquals("oauth_api/index.php?users/5", ApiUrls.userUrl("5"));
        assertEquals("oauth_api/users/5/token_fcm", ApiUrls.userTokenFcmUrl("5"));
    }

    @Test
    public void forumMapperKeepsPublishedGamesWithPrefixesOnly() {
        // Only thread 1 meets every condition. Thread 2's first post displays news, 3 is
        // unpublished, 4 has no prefixes and 5 has no first_post.
        String json = "["
                + "{\"thread_id\":1,\"thread_is_published\":true,\"thread_prefixes\":[1],\"first_post\":{\"display\":\"game\"},\"info_fields\":{\"name\":\"Maze\",\"package_name\":\"a.maze\"}},"
                + "{\"thread_id\":2,\"thread_is_published\":true,\"thread_prefixes\":[1],\"first_post\":{\"display\":\"news\"}},"
                + "{\"thread_id\":3,\"thread_is_published\":false,\"thread_prefixes\":[1],\"first_post\":{\"display\":\"game\"}},"
                + "{\"thread_id\":4,\"thread_is_published\":true,\"first_post\":{\"display\":\"game\"}},"
                + "{\"thread_id\":5,\"thread_is_published\":true,\"thread_prefixes\":[1]}]";
        List<LastPost.Results> results = new Gson().fromJson(json, new TypeToken<List<LastPost.Results>>() { }.getType());
        // The mapper returns an Observable, and the blocking single() waits for exactly one
        // DetailForums.
        DetailForums forums = LastPostMapper.mapToDetailForums(results).toBlocking().single();
        assertEquals(1, forums.getThreads().size());
        // The name and the package name come from the thread's info_fields.
        assertEquals("Maze", forums.getThreads().get(0).getName());
        assertEquals("a.maze", forums.getThreads().get(0).getPackage_name());
    }
}
