/*
 * Exercises the profile tab of MainActivity (bottom tab 3) against the in-process test backend
 * returned by BackendTestSupport.start(). The tests cover the header when logged out and logged
 * in, the login and register dialog, logout, the VIP licence row, and the rows that start other
 * screens. Requests are made by clicking views, and the tests wait with
 * BackendTestSupport.idleUntil on a condition that only the reply can meet; settle() then lets the
 * UI refresh. The backend object is read afterwards to check the FCM fields it stored for user 3,
 * the seeded "member" account, and setVip changes that account in the middle of a test.
 */
package com.elrivia.diagnostic.profile;

import static com.elrivia.diagnostic.profile.ProfileHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.elrivia.diagnostic.App;
import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.testing.BackendTestSupport;
import com.elrivia.diagnostic.ui.aboutus.AboutUsActivity;
import com.elrivia.diagnostic.ui.app_manager.AppManagerActivity;
import com.elrivia.diagnostic.ui.license.LicenseActivity;
import com.elrivia.diagnostic.ui.login.LoginDialogFragment;
import com.elrivia.diagnostic.ui.main.MainActivity;
import com.elrivia.diagnostic.ui.profile.ProfileFragment;
import com.elrivia.diagnostic.ui.profile.SetThemeActivity;
import com.elrivia.diagnostic.ui.profile.ViewProfileActivity;
import com.elrivia.diagnostic.ui.upgradevip.UpgradeVipActivity;
import com.elrivia.diagnostic.utils.AppPreferences;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Profile tab (bottom tab 3): header, login dialog, logout, the VIP gate and the rows it opens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTabTest {

    /**
     * A fresh Backend is set for each test by setUp, so seed data and changes to it do not carry
     * from one test to the next.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = BackendTestSupport.start();
    }

    @Test
    public void loggedOutHeaderThenLogInThroughTheDialog() {
        // The FCM token is stored before login so the login flow has a token to send to the
        // backend as logged in.
        AppPreferences.getInstance().putString("fcm_token", "fcm-1");
        MainActivity main = openProfileTab().get();
        assertEquals("Log in", text(main, R.id.btnLogin));
        assertTrue(main.findViewById(R.id.btnLogin).isShown());
        assertEquals(View.GONE, main.findViewById(R.id.btnLogout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.licenseManage).getVisibility());
        // When logged out the login row reads "Log in", and logout, the licence row and the link
        // to the user's own profile are hidden.
        assertEquals(View.GONE, main.findViewById(R.id.constraintLayout4).getVisibility()); // own-profile link

        click(main, R.id.btnLogin);
        ProfileFragment profile = profile(main);
        logIn(loginDialog(profile), "member", "member-pass");
        // The login reply is asynchronous. The test waits for App's current user, then settles so
        // the tab redraws with the username.
        BackendTestSupport.idleUntil(() -> App.getCurrentUser() != null);
        settle();

        assertEquals("member", text(main, R.id.btnLogin));
        assertTrue(App.getToken().length() > 0);
        // After a successful login the login dialog is no longer found on the profile fragment.
        assertNull(loginDialog(profile));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnLogout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnUpgradeVip).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.constraintLayout4).getVisibility());
        // the FCM token is registered as logged in
        assertEquals(1, backend.user(3).get("fcm_isLogin").getAsInt());
    }

    @Test
    public void refusedLoginAndRegisterShowTheServersAnswer() {
        MainActivity main = openProfileTab().get();
        click(main, R.id.btnLogin);
        LoginDialogFragment dialog = loginDialog(profile(main));
        logIn(dialog, "member", "wrong-pass");
        // The test takes the login button being enabled as the sign that the reply has come back,
        // and only then reads the Toast.
        BackendTestSupport.idleUntil(() -> dialog.requireView().findViewById(R.id.btnLogin).isEnabled());
        assertEquals("Incorrect password. Please try again.", ShadowToast.getTextOfLatestToast());
        assertNull(App.getCurrentUser());
        assertEquals("Log in", text(main, R.id.btnLogin));

        // registering a taken name
        dialog.requireView().findViewById(R.id.tvSwitchMode).performClick();
        ((TextView) dialog.requireView().findViewById(R.id.edEmail)).setText("m2@example.com");
        ((DatePicker) dialog.requireView().findViewById(R.id.dpBirthday)).updateDate(1990, 4, 20);
        logIn(dialog, "member", "secret-pass");
        BackendTestSupport.idleUntil(() -> dialog.requireView().findViewById(R.id.btnLogin).isEnabled());
        // "member" already exists in the seed, so registering it is refused with the
        // register_failed string and no user is set.
        assertEquals(main.getString(R.string.register_failed), ShadowToast.getTextOfLatestToast());
        assertNull(App.getCurrentUser());
    }

    @Test
    public void registerSendsTheBirthdayAndLogsIn() {
        MainActivity main = openProfileTab().get();
        click(main, R.id.btnLogin);
        LoginDialogFragment dialog = loginDialog(profile(main));
        dialog.requireView().findViewById(R.id.tvSwitchMode).performClick();
        ((TextView) dialog.requireView().findViewById(R.id.edEmail)).setText("newbie@example.com");
        // 20 May 1990: sent as day 20, month 5, year 1990 (it was sent as day 1990, year 20)
        ((DatePicker) dialog.requireView().findViewById(R.id.dpBirthday)).updateDate(1990, 4, 20);
        // In register mode a successful registration also logs the user in, so the profile header
        // shows "newbie".
        logIn(dialog, "newbie", "newbie-pass");
        BackendTestSupport.idleUntil(() -> App.getCurrentUser() != null);
        settle();
        assertEquals("newbie", App.getCurrentUser().getUsername());
        assertEquals("newbie", text(main, R.id.btnLogin));
    }

    @Test
    public void logoutAfterConfirmSendsTokenAsLoggedOutAndClearsTheUser() {
        BackendTestSupport.signIn("member", "member-pass");
        AppPreferences.getInstance().putString("fcm_token", "fcm-9");
        MainActivity main = openProfileTab().get();
        assertEquals("member", text(main, R.id.btnLogin));

        click(main, R.id.btnLogout);
        // Logout asks for confirmation first; pressing the all_yes button sends the request.
        press(ShadowDialog.getLatestDialog(), main.getString(R.string.all_yes));
        BackendTestSupport.idleUntil(() -> App.getCurrentUser() == null);
        settle();

        // On logout the backend keeps the token and package for user 3 but sets fcm_isLogin to 0.
        // Locally the API token and the stored "fcm_token" are cleared.
        JsonObject user = backend.user(3);
        assertEquals(0, user.get("fcm_isLogin").getAsInt());
        assertEquals("fcm-9", user.get("fcm_token_fcm").getAsString());
        assertEquals("com.elrivia.diagnostic", user.get("fcm_package").getAsString());
        assertEquals("", App.getToken());
        assertTrue(AppPreferences.getInstance().isEmpty("fcm_token"));
        assertEquals("Log in", text(main, R.id.btnLogin));
        assertEquals(View.GONE, main.findViewById(R.id.btnLogout).getVisibility());
    }

    @Test
    public void licenceRowOnlyForVipFromTheTokenCheckAndHiddenAgainAfterLogout() {
        BackendTestSupport.signIn("member", "member-pass");
        ActivityController<MainActivity> controller = openProfileTab();
        MainActivity main = controller.get();
        // Signing in is not enough for the licence row: "member" is not VIP in the seed, so only
        // the upgrade row shows.
        settle();
        assertFalse(App.isVip());
        assertEquals(View.GONE, main.findViewById(R.id.licenseManage).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnUpgradeVip).getVisibility());

        // The change is made on the backend only. The app learns of it through the token check on
        // resume, and the test waits for App.isVip() to become true.
        backend.setVip(3, true);
        controller.pause().resume(); // MainActivity asks the token check again
        BackendTestSupport.idleUntil(App::isVip);
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.licenseManage).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ivVip).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btnUpgradeVip).getVisibility());
        click(main, R.id.licenseManage);
        // The licence row starts LicenseActivity.
        assertEquals(LicenseActivity.class.getName(), next(main).getComponent().getClassName());

        click(main, R.id.btnLogout);
        press(ShadowDialog.getLatestDialog(), main.getString(R.string.all_yes));
        BackendTestSupport.idleUntil(() -> App.getCurrentUser() == null);
        settle();
        // Logout clears VIP state too: the licence row and the VIP badge hide and the upgrade row
        // shows again.
        assertEquals(View.GONE, main.findViewById(R.id.licenseManage).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ivVip).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnUpgradeVip).getVisibility());
    }

    @Test
    public void rowsOpenTheirScreens() {
        BackendTestSupport.signIn("member", "member-pass");
        MainActivity main = openProfileTab().get();
        // Empties the queue of started activities, so each later next(main) returns the Intent
        // that the click just before it started.
        next(main);
        click(main, R.id.constraintLayout4);
        Intent own = next(main);
        assertEquals(ViewProfileActivity.class.getName(), own.getComponent().getClassName());
        // The own-profile link passes the logged-in user's id as a string extra, "3" for member.
        assertEquals("3", own.getStringExtra("user_id"));
        click(main, R.id.btnUpgradeVip);
        assertEquals(UpgradeVipActivity.class.getName(), next(main).getComponent().getClassName());
        click(main, R.id.btnTheme);
        assertEquals(SetThemeActivity.class.getName(), next(main).getComponent().getClassName());
        click(main, R.id.btnAboutUs);
        assertEquals(AboutUsActivity.class.getName(), next(main).getComponent().getClassName());
        click(main, R.id.btnAppManager);
        assertEquals(AppManagerActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void upgradeWhileLoggedOutAsksForLoginFirst() {
        MainActivity main = openProfileTab().get();
        next(main);
        click(main, R.id.btnUpgradeVip);
        // While logged out the upgrade row starts nothing and opens the login dialog instead.
        assertNull(shadowOf(main).peekNextStartedActivity());
        logIn(loginDialog(profile(main)), "member", "member-pass");
        // After a successful login the upgrade that was asked for goes ahead by itself, starting
        // UpgradeVipActivity with no second click.
        BackendTestSupport.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(UpgradeVipActivity.class.getName(), next(main).getComponent().getClassName());
    }
}
