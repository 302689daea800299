/*
 * Tests MainActivity against the backend: hosting MainFragment, opening shared links, prompting to
 * uninstall an outdated package, and taking VIP from the server on resume. It also covers night
 * mode and language, and the dialogs and restarts driven by EventBus events, including the install
 * offer after a finished download. main builds the activity as StartActivity would, after giving
 * the package a signature. withText finds a dialog view by its exact text.
 */
package com.elrivia.diagnostic.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.elrivia.diagnostic.App;
import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.DetailUser;
import com.elrivia.diagnostic.data.model.EventDownloadProgress;
import com.elrivia.diagnostic.data.model.Language;
import com.elrivia.diagnostic.data.model.eventbus.EventError;
import com.elrivia.diagnostic.data.model.eventbus.EventMainActivity;
import com.elrivia.diagnostic.testing.BackendTestSupport;
import com.elrivia.diagnostic.ui.app_manager.XAPKActivity;
import com.elrivia.diagnostic.ui.detail.DetailItemActivity;
import com.elrivia.diagnostic.ui.main.MainActivity;
import com.elrivia.diagnostic.ui.main.MainFragment;
import com.elrivia.diagnostic.ui.main.StartActivity;
import com.elrivia.diagnostic.utils.AppPreferences;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** MainActivity and what every screen inherits from BaseDownloadActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = BackendTestSupport.start();
    }

    /** Builds MainActivity as StartActivity starts it; an installed app is signed, which MainActivity reads. */
    static ActivityController<MainActivity> main(Intent intent) {
        // The signature goes on the package info before setup, since MainActivity reads it while
        // starting.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.elrivia.diagnostic")
                .signatures = new Signature[]{new Signature("0123456789abcdef")};
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    static ActivityController<MainActivity> main() {
        return main(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    @Test
    public void hostsMainFragmentAndStoresDeviceName() {
        MainActivity activity = main().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainFragment);
        // The device name is stored asynchronously, so the test waits for the preference to become
        // non-empty.
        BackendTestSupport.idleUntil(() -> !AppPreferences.getInstance().isEmpty("device_name"));
    }

    /** A tapped link of the two forms ShareHelper builds resolves to MainActivity, which opens the game's page. */
    @Test
    public void sharedLinkResolvesToMainWhichOpensItsGame() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent thread = new Intent(Intent.ACTION_VIEW, Uri.parse("https://forum.example/threads/101")).addCategory(Intent.CATEGORY_BROWSABLE);
        // Both link forms must resolve to MainActivity through its intent filters. One is the
        // direct thread URL, the other a wrapper whose link parameter carries the encoded thread
        // URL and the package name.
        assertEquals(MainActivity.class.getName(), pm.resolveActivity(thread, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/?link=https%3A%2F%2Fforum.example%2Fthreads%2F100&apn=com.elrivia.diagnostic"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        ActivityInfo target = pm.resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY).activityInfo;

        // Setting the resolved component builds the activity from the wrapper link. MainActivity
        // then starts DetailItemActivity for the linked thread, whose title loads as Pixel Racer.
        MainActivity activity = main(link.setClassName(target.packageName, target.name)).get();
        shadowOf(Looper.getMainLooper()).idle();
        DetailItemActivity game = Robolectric.buildActivity(DetailItemActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        TextView title = game.findViewById(R.id.tvTitle);
        BackendTestSupport.idleUntil(() -> title.getText().toString().equals("Pixel Racer"));
    }

    @Test
    public void outdatedPackageAsksToUninstallIt() {
        PackageInfo old = new PackageInfo();
        old.packageName = "com.senspark.goldminerclassic";
        // A package installed under this name is what makes MainActivity show its old-version
        // prompt on start.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(old);
        MainActivity activity = main().get();

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("Detected app version old!", ((TextView) prompt.findViewById(R.id.textView34)).getText().toString());
        prompt.findViewById(R.id.tvInstall).performClick();
        // The prompt starts the uninstall for a result, and a RESULT_OK answer makes the activity
        // toast "Thanks".
        Intent uninstall = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:com.senspark.goldminerclassic", uninstall.getDataString());

        shadowOf(activity).receiveResult(uninstall, Activity.RESULT_OK, null);
        assertEquals("Thanks", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resumeWithTokenTakesVipFromServer() {
        DetailUser member = BackendTestSupport.signIn("member", "member-pass");
        // The local user claims VIP while the server has it off, so starting MainActivity must
        // overwrite the flag with false.
        member.setVIP(true);
        App.setUser(member);
        ActivityController<MainActivity> controller = main();
        BackendTestSupport.idleUntil(() -> !App.getCurrentUser().isVIP());

        // After VIP is turned on at the server, a pause and resume must fetch the user again, so
        // the flag follows the server both ways.
        backend.setVip(member.getUser_id(), true);
        controller.pause().resume();
        BackendTestSupport.idleUntil(() -> App.getCurrentUser().isVIP());
    }

    @Test
    public void profileSetsNightModeAndLanguage() {
        ActivityController<MainActivity> controller = main();
        // setDarkMode stores the string "true" and sets the delegate's local night mode.
        controller.get().setDarkMode(true);
        assertEquals("true", AppPreferences.getInstance().getString("is_mode_night"));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, controller.get().getDelegate().getLocalNightMode());

        controller.get().setLanguage(new Language("vi", "Tiếng Việt", false));
        // Idling lets the posted language change run before the stored value and the locale are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("vi", AppPreferences.getInstance().getString("language_current"));
        assertEquals("vi", controller.get().getCurrentLocale().getLanguage());
    }

    @Test
    public void resetEventRestartsAndNetworkErrorIsShownOffline() {
        MainActivity activity = main().get();
        // Online, an EventError shows no dialog. Offline, the same event shows the network_error
        // dialog.
        EventBus.getDefault().post(new EventError());
        assertNull(ShadowDialog.getLatestDialog());

        BackendTestSupport.goOffline();
        EventBus.getDefault().post(new EventError());
        assertNotNull(withText(ShadowDialog.getLatestDialog(), activity.getString(R.string.network_error)));

        // An EventMainActivity with 0 sends the app back to StartActivity and finishes
        // MainActivity.
        EventBus.getDefault().post(new EventMainActivity(0));
        assertEquals(StartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void finishedDownloadOffersTheInstallerForApkOrXapk() {
        MainActivity activity = main().get();
        // A path ending in .apk under the app's external files dir is offered through the package
        // installer with a content URI. A .xapk path goes to XAPKActivity, which gets the path as
        // app_path.
        File apk = new File(activity.getExternalFilesDir(null), "game.apk");

        withText(downloaded("Game", apk.getPath()), "Install").performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals("content", install.getData().getScheme());

        withText(downloaded("Game", "/sdcard/game.xapk"), "Install").performClick();
        Intent xapk = shadowOf(activity).getNextStartedActivity();
        assertEquals(XAPKActivity.class.getName(), xapk.getComponent().getClassName());
        assertEquals("/sdcard/game.xapk", xapk.getStringExtra("app_path"));
    }

    private static Dialog downloaded(String title, String path) {
        EventDownloadProgress done = new EventDownloadProgress();
        // A status of 4, with a title and a path, is what makes MainActivity raise the install
        // dialog checked below.
        done.setStatus(4);
        done.setTitlePost(title);
        done.setPathFile(path);
        EventBus.getDefault().post(done);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(withText(dialog, "Download Complete. Do u want install now?"));
        return dialog;
    }

    static View withText(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches substrings without regard to case, so the exact comparison
        // keeps only a view whose whole text equals text. Each match is cast to TextView, and no
        // match gives null.
        for (View view : found) if (((TextView) view).getText().toString().equals(text)) return view;
        return null;
    }
}
