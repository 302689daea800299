/*
 * Launches StartActivity under Robolectric against a fresh test backend and checks where it
 * routes. It goes to MainActivity after the first config load, or after a delay when a config is
 * already stored. It can also show an update popup whose install path asks for storage permission
 * and starts DownloadingService, open a second screen from notification extras, or open
 * ErrorActivity when offline. The route is read back from the activity's shadow queue of started
 * intents, and the config stored under "data_base" decides which launch path runs.
 * MainFragmentTest also uses launch, launcherIntent and awaitStarted.
 */
package com.elrivia.diagnostic.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.elrivia.diagnostic.App;
import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.services.DownloadingService;
import com.elrivia.diagnostic.testing.BackendTestSupport;
import com.elrivia.diagnostic.ui.ErrorActivity;
import com.elrivia.diagnostic.ui.alert.inbox.InboxFragment;
import com.elrivia.diagnostic.ui.alert.inbox.detail.InboxDetailActivity;
import com.elrivia.diagnostic.ui.detail.DetailItemActivity;
import com.elrivia.diagnostic.ui.detailpost.DetailPostActivity;
import com.elrivia.diagnostic.ui.main.MainActivity;
import com.elrivia.diagnostic.ui.main.StartActivity;
import com.elrivia.diagnostic.utils.AppPreferences;
import com.gun0912.tedpermission.TedPermissionActivity;
import com.gun0912.tedpermission.provider.TedPermissionProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The launcher: app config from GET info3, then the route (main screen, update popup, notification target, offline). */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = BackendTestSupport.start();
    }

    static StartActivity launch(Intent intent) {
        // setup() runs the activity through create, start and resume, so whatever StartActivity
        // begins in those steps is already under way when this returns.
        return Robolectric.buildActivity(StartActivity.class, intent).setup().get();
    }

    static Intent launcherIntent() {
        // This is the package manager's launch intent for the app; the first test asserts that it
        // targets StartActivity.
        return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.elrivia.diagnostic");
    }

    /** The first activity the launcher started (Robolectric hands them back last first). */
    static Intent awaitStarted(StartActivity activity) {
        return awaitAllStarted(activity).get(0);
    }

    static List<Intent> awaitAllStarted(StartActivity activity) {
        // Nothing is collected until at least one activity has been started.
        BackendTestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        BackendTestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        List<Intent> started = new ArrayList<>();
        // getNextStartedActivity pops the newest intent each time, and inserting each one at index
        // 0 reverses that into start order. Example: if MainActivity then InboxDetailActivity were
        // started, they pop as InboxDetail, Main and the list ends as [Main, InboxDetail].
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) started.add(0, i);
        return started;
    }

    @Test
    public void firstInstallLoadsConfigAndOpensMain() {
        assertEquals(StartActivity.class.getName(), launcherIntent().getComponent().getClassName());
        StartActivity start = launch(launcherIntent());

        Intent next = awaitStarted(start);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The version name comes from the config the backend served, and the stored "data_base"
        // string holds that fetched document.
        assertEquals("2.0.2", App.getDetailApp().getVersion_name());
        assertTrue(AppPreferences.getInstance().getString("data_base").contains("20231202"));
        // StartActivity finishes itself once it has routed.
        assertTrue(start.isFinishing());
    }

    @Test
    public void laterLaunchRoutesFromStoredConfigAfterDelay() {
        // A stored non-empty config makes this a later launch.
        AppPreferences.getInstance().putString("data_base", "{}");
        StartActivity start = launch(launcherIntent());
        BackendTestSupport.idleUntil(() -> App.getDetailApp() != null);
        // The config is loaded but nothing has started yet, so the route is held back by a delay
        // rather than by the request.
        assertNull(shadowOf(start).peekNextStartedActivity());

        // Advancing the main looper's clock by 2300 ms must be enough for the delayed start to
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2300));
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newerVersionShowsUpdatePopupWhoseInstallDownloads() {
        // Raising the config's version code makes the popup appear instead of a route.
        backend.appConfig().addProperty("version_code", "20240110");
        // The write permission is granted and the permission library's provider is registered so
        // that its request screen can run and find the permission already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(TedPermissionProvider.class);
        StartActivity start = launch(launcherIntent());
        BackendTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog popup = ShadowDialog.getLatestDialog();

        // The version line joins the config's version name with the new code in parentheses.
        assertEquals("2.0.2 (20240110)", ((TextView) popup.findViewById(R.id.tvVersion)).getText().toString());
        // Nothing is started while the popup is open.
        assertNull(shadowOf(start).peekNextStartedActivity());

        popup.findViewById(R.id.tvInstall).performClick();
        // Install first asks for the permission through TedPermissionActivity, and only running
        // that activity lets the download start.
        Intent ask = shadowOf(start).getNextStartedActivity();
        assertEquals(TedPermissionActivity.class.getName(), ask.getComponent().getClassName());
        Robolectric.buildActivity(TedPermissionActivity.class, ask).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(start).getNextStartedService();
        assertEquals(DownloadingService.class.getName(), download.getComponent().getClassName());
        // The download URL is the backend's base URL followed by the APK path.
        assertEquals(backend.url() + "files/pixel-racer.apk", download.getStringExtra("com.elrivia.diagnostic.data.services.extra.URL"));
        assertEquals("Updating, please wait !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelOnOptionalUpdateOpensMain() {
        backend.appConfig().addProperty("version_code", "20240110");
        StartActivity start = launch(launcherIntent());
        BackendTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        TextView cancel = ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel);
        // The "Cancel" label is what the test reads as marking an optional update.
        assertEquals("Cancel", cancel.getText().toString());

        cancel.performClick();
        // Cancelling goes straight to MainActivity and finishes StartActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    /** Slip: closing the optional update with back left the user on the start screen. */
    @Test
    public void backOnOptionalUpdateOpensMain() {
        backend.appConfig().addProperty("version_code", "20240110");
        StartActivity start = launch(launcherIntent());
        BackendTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        // Back dismisses the popup; MainActivity is expected to start afterwards rather than at
        // once, so the test waits for it.
        ShadowDialog.getLatestDialog().onBackPressed();
        BackendTestSupport.idleUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationExtrasOpenTheirScreenAfterMain() {
        // Each launch intent carries notification extras, and the ids arrive as strings.
        Intent conversation = launcherIntent().putExtra("type", "conversation").putExtra("conversation_id", "7").putExtra("creator_username", "moderator");
        Intent watched = launcherIntent().putExtra("type", "alert").putExtra("content_type", "post").putExtra("content_action", "forumwatch_insert").putExtra("thread_id", "12");
        Intent reply = launcherIntent().putExtra("type", "alert").putExtra("content_type", "post").putExtra("content_action", "quote").putExtra("thread_id", "12").putExtra("content_id", "34");

        Intent inbox = secondStarted(conversation);
        assertEquals(InboxDetailActivity.class.getName(), inbox.getComponent().getClassName());
        // The conversation id string "7" must reach the inbox screen as an int extra.
        assertEquals(7, inbox.getIntExtra(InboxFragment.EXTRA_ID, 0));
        assertEquals("moderator", inbox.getStringExtra(InboxFragment.EXTRA_CREATOR));

        Intent thread = secondStarted(watched);
        // A watched-thread alert opens the thread screen and keeps its id as a string.
        assertEquals(DetailItemActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("12", thread.getStringExtra("threadId"));

        Intent post = secondStarted(reply);
        assertEquals(DetailPostActivity.class.getName(), post.getComponent().getClassName());
        // A quote alert opens the post screen with both ids converted to ints.
        assertEquals(34, post.getIntExtra("post_id", 0));
        assertEquals(12, post.getIntExtra("thread_id", 0));
    }

    private Intent secondStarted(Intent launch) {
        // Resets the stored config to empty before each launch so that the three launches in one
        // test all start from the same state.
        AppPreferences.getInstance().putString("data_base", "");
        List<Intent> started = awaitAllStarted(launch(launch));
        // Exactly two activities are started: MainActivity first, then the target screen, which is
        // returned.
        assertEquals(2, started.size());
        assertEquals(MainActivity.class.getName(), started.get(0).getComponent().getClassName());
        return started.get(1);
    }

    @Test
    public void firstInstallOfflineShowsErrorWhoseRetryStartsAgain() {
        // With the network off and the base URL pointed at a local address, the config request on
        // first install fails.
        BackendTestSupport.goOffline();
        AppPreferences.getInstance().putString("base_url", "http://127.0.0.1:9/");
        StartActivity start = launch(launcherIntent());
        Intent next = awaitStarted(start);
        // With no stored config to fall back on, the failure routes to ErrorActivity.
        assertEquals(ErrorActivity.class.getName(), next.getComponent().getClassName());

        ErrorActivity error = Robolectric.buildActivity(ErrorActivity.class, next).setup().get();
        error.findViewById(R.id.btnRetry).performClick();
        // Retry starts StartActivity again and closes the error screen.
        assertEquals(StartActivity.class.getName(), shadowOf(error).getNextStartedActivity().getComponent().getClassName());
        assertTrue(error.isFinishing());
    }
}
