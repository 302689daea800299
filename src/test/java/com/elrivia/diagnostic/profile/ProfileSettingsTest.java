/*
 * Drives the profile settings through MainActivity and the screens it starts, under Robolectric.
 * The tests cover the dark mode switch, the language dialog, the theme list and LoginActivity.
 * Each test clicks real views, lets deferred work run with settle() or
 * BackendTestSupport.idleUntil, and then checks three things: the stored preferences, App's global
 * state and what the rebuilt screens show. Dark mode and language are checked across activity
 * recreation, so a setting counts only if a fresh MainActivity reads it back. Login results are
 * seen through a Toast, App.getCurrentUser() and an EventBus subscriber registered only for that
 * test.
 */
package com.elrivia.diagnostic.profile;

import static com.elrivia.diagnostic.profile.ProfileHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.elrivia.diagnostic.App;
import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.eventbus.EventLogin;
import com.elrivia.diagnostic.testing.BackendTestSupport;
import com.elrivia.diagnostic.ui.app_manager.AppManagerActivity;
import com.elrivia.diagnostic.ui.login.LoginActivity;
import com.elrivia.diagnostic.ui.main.MainActivity;
import com.elrivia.diagnostic.ui.profile.SetThemeActivity;
import com.elrivia.diagnostic.utils.AppPreferences;
import com.gun0912.tedpermission.provider.TedPermissionProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Profile tab's dark mode switch, language dialog and theme screen; LoginActivity (opened after a 403 "login"). */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {

    /**
     * JUnit builds a new instance for each test, so this holds the default locale from before that
     * test; the language test changes Locale.getDefault() to Vietnamese.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() {
        // Each test starts from BackendTestSupport.start(); the Backend it returns is not used in
        // this class.
        BackendTestSupport.start();
    }

    @After
    public void tearDown() {
        // Puts the saved locale back so a Vietnamese default left by the language test cannot
        // change string lookups in later tests.
        Locale.setDefault(locale);
    }

    @Test
    public void darkModeSwitchIsStoredAndApplied() {
        ActivityController<MainActivity> controller = openProfileTab();
        SwitchCompat dark = controller.get().findViewById(R.id.switch_dark_mode);
        // The stored "is_mode_night" preference starts unset, so the switch begins off.
        assertFalse(dark.isChecked());
        dark.performClick();
        settle(); // MainActivity.setDarkMode runs 200 ms later
        // The choice is checked in three places: the preference stored as the string "true", the
        // App settings flag and the activity's local night mode.
        assertEquals("true", AppPreferences.getInstance().getString("is_mode_night"));
        assertTrue(App.getSettings().isDarkMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, controller.get().getDelegate().getLocalNightMode());

        // a rebuilt MainActivity reads it back: night mode on, switch shown on
        MainActivity again = controller.recreate().get();
        // recreate() gives a new MainActivity, so the profile tab has to be opened again before
        // its switch can be read.
        AHBottomNavigation tabs = again.findViewById(R.id.bottomNavigation);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(3).performClick();
        settle();
        // Night mode comes back on the new instance from the stored preference alone; the switch
        // is not clicked again.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, again.getDelegate().getLocalNightMode());
        assertTrue(((SwitchCompat) again.findViewById(R.id.switch_dark_mode)).isChecked());
    }

    @Test
    public void languageDialogStoresAndAppliesThePickedLanguage() {
        ActivityController<MainActivity> controller = openProfileTab();
        MainActivity main = controller.get();
        assertEquals("English", text(main, R.id.tvLanguage));
        click(main, R.id.btnLanguage);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.rvListLanguage);
        // A RecyclerView binds no rows until it is measured and laid out; without these two calls
        // getChildCount() would be 0. The 1000 by 1000 box is large enough for both language rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // The two rows are English at position 0 and Vietnamese at position 1; the second half of
        // the test relies on this order.
        assertEquals(2, list.getChildCount());
        RadioButton vi = list.getChildAt(1).findViewById(R.id.radioButton);
        assertEquals("Tiếng Việt", vi.getText().toString());
        vi.performClick();
        settle();

        // Picking a row closes the dialog and applies the language to the preference, the JVM
        // default Locale and the activity's resource configuration.
        assertFalse(dialog.isShowing());
        assertEquals("vi", AppPreferences.getInstance().getString("language_current"));
        assertEquals("vi", Locale.getDefault().getLanguage());
        assertEquals("vi", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // App keeps its own list of languages, and the flag on index 1 (Vietnamese) marks it as
        // the current one.
        assertTrue(App.getLanguages().get(1).isLanguageCurent());

        // the rebuilt screen shows Vietnamese; picking English again shows English
        MainActivity vietnamese = controller.get();
        // After the language change the controller holds a different MainActivity, which shows
        // that the screen was rebuilt.
        assertNotSame(main, vietnamese);
        // The theme row label is read as proof that the rebuilt screen loads Vietnamese resources
        // ("Giao diện") and then English ones ("Theme").
        assertEquals("Giao diện", themeLabel(vietnamese));
        click(vietnamese, R.id.btnLanguage);
        RecyclerView again = ShadowDialog.getLatestDialog().findViewById(R.id.rvListLanguage);
        again.measure(0, 0);
        again.layout(0, 0, 1000, 1000);
        again.getChildAt(0).findViewById(R.id.radioButton).performClick();
        settle();
        assertEquals("Theme", themeLabel(controller.get()));
    }

    /**
     * Opens the fourth tab of the bottom navigation (index 3, the profile tab) and returns the
     * text of the first child of the theme row.
     */
    private static String themeLabel(MainActivity main) {
        AHBottomNavigation tabs = main.findViewById(R.id.bottomNavigation);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(3).performClick();
        settle();
        return ((TextView) ((ViewGroup) main.findViewById(R.id.btnTheme)).getChildAt(0)).getText().toString();
    }

    @Test
    public void pickedThemeColoursTheScreensOpenedAfterIt() {
        MainActivity main = openProfileTab().get();
        click(main, R.id.btnTheme);
        // next(main) supplies the Intent that the theme click started, so SetThemeActivity is
        // built as it would be launched.
        SetThemeActivity themes = Robolectric.buildActivity(SetThemeActivity.class, next(main)).setup().get();
        RecyclerView list = themes.findViewById(R.id.rvListTheme);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        TextView blue = list.getChildAt(1).findViewById(R.id.tvTitleTheme);
        assertEquals("Blue", blue.getText().toString());
        // Row 1 is "Blue"; clicking it applies the choice and finishes SetThemeActivity at once.
        list.getChildAt(1).performClick();
        assertTrue(themes.isFinishing());

        Robolectric.setupContentProvider(TedPermissionProvider.class); // as Android does at process start
        click(main, R.id.btnAppManager);
        AppManagerActivity manager = Robolectric.buildActivity(AppManagerActivity.class, next(main)).setup().get();
        // The header is taken to be the parent of the back button, and its background must be the
        // solid colour expected after Blue was picked.
        View header = (View) manager.findViewById(R.id.btnBack).getParent();
        assertEquals(0xFF1E88E5, ((ColorDrawable) header.getBackground()).getColor());
    }

    @Test
    public void loginActivityRefusesAWrongPasswordThenStoresTheUserAndCloses() {
        // The Intent is built on the application context, which needs FLAG_ACTIVITY_NEW_TASK to
        // start an activity.
        Intent intent = new Intent(App.getInstance(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        Events events = new Events();
        // EventBus.getDefault() is shared by the whole process, so the subscriber is removed in
        // finally; otherwise it would keep collecting events in later tests.
        EventBus.getDefault().register(events);
        try {
            ((TextView) login.findViewById(R.id.edUsername)).setText("member");
            ((TextView) login.findViewById(R.id.edPassword)).setText("wrong-pass");
            login.findViewById(R.id.btnLogin).performClick();
            // The reply arrives asynchronously, so the test waits until a Toast exists before
            // reading its text.
            BackendTestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);
            assertEquals("Incorrect password. Please try again.", ShadowToast.getTextOfLatestToast());
            assertNull(App.getCurrentUser());
            assertTrue(events.logins.isEmpty());
            // A refused password leaves the screen open, sets no user and posts no EventLogin.
            assertFalse(login.isFinishing());

            ((TextView) login.findViewById(R.id.edPassword)).setText("member-pass");
            login.findViewById(R.id.btnLogin).performClick();
            // A good password finishes the activity. Waiting for isFinishing is enough to read the
            // stored user, the token and the single event posted with status 1.
            BackendTestSupport.idleUntil(login::isFinishing);
            assertEquals("member", App.getCurrentUser().getUsername());
            assertTrue(App.getToken().length() > 0);
            assertEquals(1, events.logins.size());
            assertEquals(1, events.logins.get(0).getStatus());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    public static class Events {
        final List<EventLogin> logins = new ArrayList<>();

        @Subscribe
        public void onLogin(EventLogin event) {
            logins.add(event);
        }
    }
}
