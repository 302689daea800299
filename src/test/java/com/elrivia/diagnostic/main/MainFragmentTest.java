/*
 * Drives MainActivity under Robolectric against a fresh test backend and checks what its
 * MainFragment shows: one child fragment per bottom tab, an unread-count badge on the alerts cell,
 * a cached game-status document and a banner that stays hidden when no ad loads. Views are reached
 * through the activity's container and the bottom navigation's first child, which holds one cell
 * per tab in the order home, threads, alerts, profile. Tests that need a signed-in user call
 * signIn before building the activity, and every wait goes through BackendTestSupport.idleUntil so
 * that backend replies are delivered before the test asserts.
 */
package com.elrivia.diagnostic.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.remote.repository.NotifyRepository;
import com.elrivia.diagnostic.testing.BackendTestSupport;
import com.elrivia.diagnostic.ui.alert.NotificationFragment;
import com.elrivia.diagnostic.ui.alert.inbox.InboxFragment;
import com.elrivia.diagnostic.ui.alert.inbox.detail.InboxDetailActivity;
import com.elrivia.diagnostic.ui.home.HomeFragment;
import com.elrivia.diagnostic.ui.main.MainActivity;
import com.elrivia.diagnostic.ui.main.MainFragment;
import com.elrivia.diagnostic.ui.main.StartActivity;
import com.elrivia.diagnostic.ui.profile.ProfileFragment;
import com.elrivia.diagnostic.ui.threads.ThreadsFragment;
import com.elrivia.diagnostic.utils.AppPreferences;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** MainFragment: the four tabs, the unread badge, the cached game-status document and the banner. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    private Backend backend;

    @Before
    public void setUp() {
        // Each test gets its own backend from here; the banner test edits that backend's app
        // config before launching anything.
        backend = BackendTestSupport.start();
    }

    private static MainFragment fragment(MainActivity activity) {
        // The MainFragment is whatever the activity placed in R.id.container, so the cast fails if
        // a different fragment sits there.
        return (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static ViewGroup tabCells(MainActivity activity) {
        // The navigation's first child is the row of tab cells, and child i of that row is tab i.
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.bottomNavigation)).getChildAt(0);
    }

    @Test
    public void eachTabShowsItsFragmentAndHidesTheOthers() {
        MainActivity activity = MainActivityTest.main().get();
        Class<?>[] tabs = {HomeFragment.class, ThreadsFragment.class, NotificationFragment.class, ProfileFragment.class};
        // Visits tabs 1, 2 and 3 and then 0, so by the end each tab has been selected once and
        // every child fragment exists.
        for (int tab : new int[]{1, 2, 3, 0}) {
            tabCells(activity).getChildAt(tab).performClick();
            // The condition is constant true, so this call only lets pending main-looper work run
            // before the fragments are inspected.
            BackendTestSupport.idleUntil(() -> true);
            FragmentManager children = fragment(activity).getChildFragmentManager();
            for (Class<?> type : tabs) {
                // Child fragments are found by their class's simple name, so MainFragment must use
                // that name as the tag.
                Fragment shown = children.findFragmentByTag(type.getSimpleName());
                // A tab that has not been visited yet has no fragment, hence the null check; a tab
                // visited earlier must be hidden, not removed.
                if (type == tabs[tab]) assertTrue(shown.isAdded() && !shown.isHidden());
                else if (shown != null) assertTrue(shown.isHidden());
            }
        }
        // After four visits there are exactly four children, so switching back to a tab reuses its
        // fragment instead of adding another.
        assertEquals(4, fragment(activity).getChildFragmentManager().getFragments().size());
    }

    @Test
    public void signedInUserSeesUnreadCountOnAlertsTab() {
        BackendTestSupport.signIn("member", "member-pass");
        MainActivity activity = MainActivityTest.main().get();
        // The badge is read only after the unread summary has been stored under "notify_unread".
        BackendTestSupport.idleUntil(() -> !AppPreferences.getInstance().isEmpty("notify_unread"));
        ViewGroup alerts = (ViewGroup) tabCells(activity).getChildAt(2);
        // The badge is the last view in the alerts cell.
        TextView badge = (TextView) alerts.getChildAt(alerts.getChildCount() - 1);
        assertTrue(Integer.parseInt(badge.getText().toString()) >= 4);
    }

    private static String alertsBadge(MainActivity activity) {
        ViewGroup alerts = (ViewGroup) tabCells(activity).getChildAt(2);
        // Returns null when the cell holds only its own view, meaning no badge has been added;
        // otherwise it returns the badge text.
        return alerts.getChildCount() > 1 ? ((TextView) alerts.getChildAt(alerts.getChildCount() - 1)).getText().toString() : null;
    }

    @Test
    public void readingTheLastUnreadConversationClearsTheAlertsBadge() {
        BackendTestSupport.signIn("member", "member-pass");
        // This is awaited before the activity starts, and the test then expects the badge to read
        // exactly 1.
        BackendTestSupport.await(NotifyRepository.getInstance().markNotifyRead("", 0L));
        MainActivity activity = MainActivityTest.main().get();
        BackendTestSupport.idleUntil(() -> "1".equals(alertsBadge(activity)));

        // Opens conversation 701 from "admin" with the same extras the inbox uses to open it.
        Intent conversation = new Intent(activity, InboxDetailActivity.class)
                .putExtra(InboxFragment.EXTRA_ID, 701).putExtra(InboxFragment.EXTRA_CREATOR, "admin");
        Robolectric.buildActivity(InboxDetailActivity.class, conversation).setup();
        // Reading the conversation must rewrite the stored unread summary with a total of zero;
        // the badge is checked only after that.
        BackendTestSupport.idleUntil(() -> AppPreferences.getInstance().getString("notify_unread").contains("\"total_unread\":0"));
        // Null means the badge view was removed, not merely set to 0.
        assertNull(alertsBadge(activity));
    }

    @Test
    public void gameStatusDocumentIsCached() {
        MainActivityTest.main();
        BackendTestSupport.idleUntil(() -> !AppPreferences.getInstance().isEmpty("sp_document_game_status"));
        // A value beginning with "null" would mean a null document had been serialized, so a
        // non-empty check alone is not enough.
        assertFalse(AppPreferences.getInstance().getString("sp_document_game_status").startsWith("null"));
    }

    @Test
    public void bannerStaysHiddenWhenNoAdLoads() {
        // Adds one ad app entry to the backend's app config before launch so that StartActivity
        // stores its id.
        JsonObject unityApp = new JsonObject();
        unityApp.addProperty("app_id", "1234567");
        JsonArray unity = new JsonArray();
        unity.add(unityApp);
        backend.appConfig().add("unity", unity);

        // Goes through StartActivity because that is where the config, and the ad id in it, is
        // written to preferences; the intent it starts is then reused to build MainActivity.
        StartActivity start = StartActivityTest.launch(StartActivityTest.launcherIntent());
        Intent next = StartActivityTest.awaitStarted(start);
        assertEquals("1234567", AppPreferences.getInstance().getString("ads_unity"));

        MainActivity activity = MainActivityTest.main(next).get();
        View banner = activity.findViewById(R.id.banner);
        assertNotNull(banner);
        assertEquals(View.GONE, banner.getVisibility());
        // With no ad served, the banner view exists but is GONE and a failure time is recorded in
        // default shared preferences; the default of 0 would mean nothing was recorded.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getLong("bannerads_load_fail_at", 0L) > 0);
    }
}
