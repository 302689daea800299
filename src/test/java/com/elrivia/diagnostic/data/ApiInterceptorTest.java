/*
 * Runs a real OkHttp client whose only interceptor is ApiInterceptor against a MockWebServer, and
 * checks either the request the server recorded or the response the interceptor returned. Each
 * test starts a fresh server and shuts it down afterwards, and every test issues the same GET
 * through get(). The tests steer the interceptor through the app state it reads: the language
 * preference, the signed-in user, the Android network state and the server's response code.
 */
package com.elrivia.diagnostic.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.elrivia.diagnostic.App;
import com.elrivia.diagnostic.data.model.DetailUser;
import com.elrivia.diagnostic.network.api.ApiInterceptor;
import com.elrivia.diagnostic.network.exception.NoConnectivityException;
import com.elrivia.diagnostic.ui.login.LoginActivity;
import com.elrivia.diagnostic.utils.AppPreferences;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * ApiInterceptor on a local OkHttp chain: its headers, the offline check, transport failures and
 * the 403 that logs the user out.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiInterceptorTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * JUnit creates a new instance for each test, so every test gets its own client with the
     * interceptor in front of every call.
     */
    private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ApiInterceptor()).build();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private Response get() throws Exception {
        // execute() runs synchronously, so callers must close the returned response themselves.
        return client.newCall(new Request.Builder().url(server.url("/oauth_api/notifications")).build()).execute();
    }

    @Test
    public void signedOutGetCarriesLanguageAndThePlaceholderToken() throws Exception {
        // The stored language code is expected twice, once as the lang query parameter and once as
        // a lang header.
        AppPreferences.getInstance().putString("language_current", "vi");
        server.enqueue(new MockResponse().setBody("{}"));
        get().close();
        RecordedRequest request = server.takeRequest();
        assertEquals("vi", request.getRequestUrl().queryParameter("lang"));
        // With no user set, Authorization carries the placeholder token rather than a user's
        // token, and Version is a fixed header value.
        assertEquals("Bearer YOUR_API_TOKEN", request.getHeader("Authorization"));
        assertEquals("20231202", request.getHeader("Version"));
        assertEquals("vi", request.getHeader("lang"));
    }

    @Test
    public void offlineFailsBeforeTheCallAndTransportErrorsBecome500() throws Exception {
        // Shutting the server down first makes the connection fail while the device still counts
        // as online, so the interceptor answers with a synthetic 500 instead of throwing.
        server.shutdown();
        try (Response response = get()) {
            assertEquals(500, response.code());
        }
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the shadow ConnectivityManager report no connection, and the
        // interceptor checks that before it sends anything.
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            get();
            fail("offline must throw");
        } catch (NoConnectivityException expected) {
            // the request never left
        }
    }

    @Test
    public void forbiddenWithLoginStatusSignsOutAndOpensLogin() throws Exception {
        // The user's oauth_token, t-3, must come back as Bearer t-3 in the assertion below.
        App.setUser(new Gson().fromJson("{\"user_id\":3,\"username\":\"ann\",\"oauth_token\":\"t-3\"}", DetailUser.class));
        // A 403 whose body has status login is the sign-out case; the response itself still
        // reaches the caller with its 403 code.
        server.enqueue(new MockResponse().setResponseCode(403).setBody("{\"status\":\"login\"}"));
        try (Response response = get()) {
            assertEquals(403, response.code());
        }
        assertEquals("Bearer t-3", server.takeRequest().getHeader("Authorization"));
        // The current user is cleared, and LoginActivity is started from the application, whose
        // shadow records the intent.
        assertNull(App.getCurrentUser());
        Intent next = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
