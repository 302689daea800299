/*
 * Runs account requests against a local Backend, both through the app's InboxRepository singleton
 * and through a fresh ApiClient.ApiService, and blocks on each reply with
 * BackendTestSupport.await. setUp reseeds the backend and rebuilds the service, so registrations,
 * VIP flags, FCM tokens and follows from one test do not carry into the next. The signed-in user
 * is kept with App.setUser, and the stale-token test shows that later requests send that user's
 * token. Server-side refusals arrive in two forms: some as a thrown BaseException, others as
 * fields of an ordinary response.
 */
package com.elrivia.diagnostic.remote;

import static com.elrivia.diagnostic.testing.BackendTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.elrivia.diagnostic.App;
import com.elrivia.diagnostic.api.ApiUrls;
import com.elrivia.diagnostic.data.model.DetailUser;
import com.elrivia.diagnostic.data.model.RegisterResponse;
import com.elrivia.diagnostic.network.api.ApiClient;
import com.elrivia.diagnostic.network.base.remote.response.BaseException;
import com.elrivia.diagnostic.network.request.FcmRequest;
import com.elrivia.diagnostic.remote.repository.InboxRepository;
import com.elrivia.diagnostic.testing.BackendTestSupport;
import com.elrivia.diagnostic.ui.login.LoginActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import backend.Backend;

/** Sign-in, users, documents and app info (InboxRepository → MessageApi, ApiClient.ApiService). */
@RunWith(RobolectricTestRunner.class)
public class AccountRequestsTest {

    /**
     * One shared repository instance serves every test; it reaches the current backend because
     * start() drops the cached Retrofit instances before each test.
     */
    private final InboxRepository inbox = InboxRepository.getInstance();
    private ApiClient.ApiService service;
    private Backend backend;

    @Before
    public void setUp() {
        backend = BackendTestSupport.start();
        // Built after start() so the service uses the freshly set base_url rather than a Retrofit
        // instance cached by an earlier test.
        service = ApiClient.createAppService();
    }

    @Test
    public void signInGivesATokenAndTheTokenCheckSaysNotVipUntilMarked() {
        DetailUser me = BackendTestSupport.signIn("member", "member-pass");
        assertEquals(3, me.getUser_id());
        assertFalse(me.getOauth_token().isEmpty());
        // The status is an int flag: 0 before setVip and 1 after, with the same token both times,
        // so VIP is looked up on each check.
        assertEquals(0, await(service.checkToken(me.getOauth_token(), "3")).isStatus());
        backend.setVip(3, true);
        assertEquals(1, await(service.checkToken(me.getOauth_token(), "3")).isStatus());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        // Going through the repository exercises its error mapping: a wrong password becomes a
        // BaseException of type SERVER that carries the server's own message.
        BaseException e = assertThrows(BaseException.class, () -> await(inbox.getUserDetail("member", "wrong")));
        assertEquals(BaseException.Type.SERVER, e.getErrorType());
        assertTrue(e.getMessage().startsWith("Incorrect password"));
    }

    @Test
    public void registeredUserCanSignInAndTheNameIsThenTaken() {
        RegisterResponse registered = await(service.register("newbie", "secret1", "new@example.com", 2, 3, 1990));
        assertNotNull(registered.getUser().getOauth_token());
        assertEquals("newbie", BackendTestSupport.signIn("newbie", "secret1").getUsername());
        // Registering a username that is already taken does not throw; the response has a null
        // user and non-null errors, so callers must check getUser() for null.
        RegisterResponse again = await(service.register("newbie", "secret1", "other@example.com", 2, 3, 1990));
        assertNull(again.getUser());
        assertNotNull(again.getErrors());
    }

    @Test
    public void unknownTokenGets403AndTheAppLogsOut() {
        // A hand-built user whose token "stale" the backend does not know. The failed call also
        // clears the current user and starts LoginActivity, which the shadow records as the next
        // started activity.
        App.setUser(new Gson().fromJson("{\"user_id\":3,\"username\":\"member\",\"oauth_token\":\"stale\"}", DetailUser.class));
        assertThrows(RuntimeException.class, () -> await(inbox.getAlerts(1, 10)));
        assertNull(App.getCurrentUser());
        assertEquals(LoginActivity.class.getName(), shadowOf(App.getInstance()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void licenceIsRefusedEvenForAVipUser() {
        BackendTestSupport.signIn("member", "member-pass");
        backend.setVip(3, true);
        // Both licence calls return normally with status_code "403" in the body rather than
        // failing the call, even after setVip.
        assertEquals("403", await(service.getLicense("1")).getStatus_code());
        assertEquals("403", await(service.resetLicense("1")).getStatus_code());
    }

    @Test
    public void fcmTokenIsStoredForTheUser() {
        BackendTestSupport.signIn("member", "member-pass");
        FcmRequest request = new FcmRequest();
        request.setTokenFcm("fcm-123");
        // The URL uses id 3, member's id. The backend stores the value under fcm_token_fcm, read
        // straight from its user table.
        await(inbox.updateFcmData(ApiUrls.userTokenFcmUrl("3"), request));
        assertEquals("fcm-123", backend.user(3).get("fcm_token_fcm").getAsString());
    }

    @Test
    public void followingAUserShowsOnTheProfile() {
        BackendTestSupport.signIn("moderator", "mod-pass");
        assertFalse(await(inbox.getUser(ApiUrls.userUrl("4"))).getUser().isFollowed());
        // Follow is a POST of an empty JSON map to user 4's followers path, and unfollow is a
        // DELETE of the same path; isFollowed reflects each step for the moderator.
        await(service.submitJson(ApiClient.ApiPaths.userFollowersPath("4"), new HashMap<>()));
        assertTrue(await(inbox.getUser(ApiUrls.userUrl("4"))).getUser().isFollowed());
        await(service.deleteResource(ApiClient.ApiPaths.userFollowersPath("4")));
        assertFalse(await(inbox.getUser(ApiUrls.userUrl("4"))).getUser().isFollowed());
    }

    @Test
    public void documentsPackagesAndAppInfo() {
        assertEquals("status", await(inbox.getDocuments()).get(0).getType());
        assertEquals(2, await(inbox.getAvailableList()).size());
        // version_code arrives as a String and is parsed with Integer.parseInt, so a non-numeric
        // value fails with NumberFormatException rather than an assertion.
        assertTrue(Integer.parseInt(await(service.getAppInfo()).getVersion_code()) <= 20231202);
    }
}
