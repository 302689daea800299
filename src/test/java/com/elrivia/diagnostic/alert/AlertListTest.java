package com.elrivia.diagnostic.alert;

import static com.elrivia.diagnostic.alert.AppTabs.idle;
import static com.elrivia.diagnostic.alert.AppTabs.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.network.api.ApiClient;
import com.elrivia.diagnostic.remote.repository.CommentRepository;
import com.elrivia.diagnostic.remote.repository.InboxRepository;
import com.elrivia.diagnostic.remote.repository.NotifyRepository;
import com.elrivia.diagnostic.testing.BackendTestSupport;
import com.elrivia.diagnostic.ui.alert.NotificationFragment;
import com.elrivia.diagnostic.ui.detail.DetailItemActivity;
import com.elrivia.diagnostic.ui.detail.viewmorereply.ViewMoreReplyActivity;
import com.elrivia.diagnostic.ui.detailpost.DetailPostActivity;
import com.elrivia.diagnostic.ui.main.MainActivity;
import com.elrivia.diagnostic.ui.profile.ViewProfileActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** The Alerts page (AlertFragment): list, opening an alert by its content type and action, read marking, paging, refresh, empty and failed loads. */
@RunWith(RobolectricTestRunner.class)
public class AlertListTest {
    private MainActivity main;
    private View tab;
    private RecyclerView list;
    private backend.Backend backend;

    @Before
    public void setUp() {
        backend = BackendTestSupport.start();
    }

    /**
     * Sign-in must come before openTab, because openTab waits for the unread counts only when a
     * user is signed in. awaitRows waits for at least the given number of rows, not exactly that
     * many.
     */
    private void openAlerts(String user, String password, int rows) {
        BackendTestSupport.signIn(user, password);
        main = AppTabs.openTab(2);
        tab = AppTabs.tabFragment(main, NotificationFragment.class).getView();
        list = tab.findViewById(R.id.rcvList);
        AppTabs.awaitRows(list, rows);
    }

    private Intent open(String text) {
        row(list, text).performClick();
        // Runs the click handler's posted work before asking which activity was started; the
        // result is null when the alert opens no screen.
        idle();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Asks the server through the repository, apart from anything the page shows, so the read
     * marking is checked where it is stored.
     */
    private static int unreadOnServer() {
        return BackendTestSupport.await(NotifyRepository.getInstance().getUnreadNotifications()).getAlertsUnread();
    }

    /**
     * Calls the layout's private refresh listener, which runs the page's refresh handler without a
     * swipe gesture. This depends on the private field name mListener and fails with
     * NoSuchFieldException if it is missing.
     */
    private void pullToRefresh() throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(tab.findViewById(R.id.swRefresh))).onRefresh();
    }

    @Test
    public void openingAnUnreadPostAlertMarksItReadAndOpensThePostWithIntIds() {
        // The member's 9 seeded alerts, with the quote post alert still unread.
        openAlerts("member", "member-pass", 9);
        View quote = row(list, "quote post");
        assertEquals(View.VISIBLE, quote.findViewById(R.id.ivUnread).getVisibility());

        Intent post = open("quote post");
        assertEquals(DetailPostActivity.class.getName(), post.getComponent().getClassName());
        // Read with getIntExtra, which returns the default 0 for a missing key or a string extra,
        // so these checks require int ids.
        assertEquals(1002, post.getIntExtra("post_id", 0));
        assertEquals(100, post.getIntExtra("thread_id", 0));
        assertEquals("Pixel Racer", post.getStringExtra("thread_name"));
        assertEquals(View.GONE, row(list, "quote post").findViewById(R.id.ivUnread).getVisibility());

        // The member starts with 4 unread alerts (see NotificationTabTest), so opening one leaves
        // 3, both in the page title and on the server.
        TabLayout titles = tab.findViewById(R.id.tlHome);
        BackendTestSupport.idleUntil(() -> "Alerts (3)".contentEquals(titles.getTabAt(0).getText()));
        assertEquals(3, unreadOnServer());
    }

    @Test
    public void eachContentTypeOpensItsScreenAndTheAvatarOpensTheCreator() {
        openAlerts("member", "member-pass", 9);
        Intent reply = open("your post profile post comment");
        assertEquals(ViewMoreReplyActivity.class.getName(), reply.getComponent().getClassName());
        // Compared as a boxed Integer, so the extra has to be an int 500 and not a long or a
        // string.
        assertEquals(500, reply.getExtras().get("data"));

        Intent user = open("following user");
        assertEquals(ViewProfileActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("1", user.getStringExtra("user_id"));

        // An award alert starts no activity, so open returns null.
        assertNull(open("award trophy"));

        row(list, "reaction post").findViewById(R.id.ivAvatar).performClick();
        // Read right after the click, with no idle in between, so the avatar has to start the
        // profile at once.
        Intent creator = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewProfileActivity.class.getName(), creator.getComponent().getClassName());
        assertEquals("2", creator.getStringExtra("user_id"));
    }

    @Test
    public void commentThreadAndMessageAlertsOpenTheirContentOrNoScreen() {
        BackendTestSupport.signIn("moderator", "mod-pass");
        // As the moderator, comments on profile post 500 and replies in conversation 700, so the
        // member gets new alerts for both.
        BackendTestSupport.await(CommentRepository.getInstance().postComment(ApiClient.ApiPaths.postCommentsListPath("500"), "Nice timeline post"));
        BackendTestSupport.await(InboxRepository.getInstance().getMessageReply(700, "See you at the race"));
        openAlerts("member", "member-pass", 10);
        opensScreenShowing("your post profile post comment", ViewMoreReplyActivity.class, "Nice timeline post");
        opensScreenShowing("insert thread", DetailPostActivity.class, "Pixel Racer 1.2.0 is out.");
        // No screen of the app shows a conversation from an alert; the Inbox does.
        assertNull(open("reply conversation message"));
    }

    private <A extends Activity> void opensScreenShowing(String alert, Class<A> screen, String content) {
        Intent intent = open(alert);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Built from the very Intent the alert started, so its extras decide what loads; idleUntil
        // then times out unless the screen shows the text.
        View shown = Robolectric.buildActivity(screen, intent).setup().get().getWindow().getDecorView();
        BackendTestSupport.idleUntil(() -> AppTabs.texts(shown).contains(content));
    }

    @Test
    public void aTimelinePostAlertShowsItsTextAndItsCreator() {
        BackendTestSupport.signIn("moderator", "mod-pass");
        BackendTestSupport.await(CommentRepository.getInstance().getPostsByUrl(ApiClient.ApiPaths.userTimelinePath("3"), "Congrats on the release"));
        openAlerts("member", "member-pass", 10);
        row(list, "insert profile post").findViewById(R.id.ivAvatar).performClick();
        Intent creator = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewProfileActivity.class.getName(), creator.getComponent().getClassName());
        assertEquals("2", creator.getStringExtra("user_id"));
    }

    @Test
    public void aForumWatchAlertOpensItsThread() {
        // deepCopy keeps every other field of the first seeded alert while the copy's id, content
        // and action change; editing the copy leaves the original row untouched.
        JsonObject watch = backend.table("alerts").get(0).getAsJsonObject().deepCopy();
        watch.addProperty("alert_id", 50);
        watch.addProperty("content_id", 1003);
        watch.addProperty("content_action", "forumwatch_insert");
        watch.addProperty("thread_id", 101);
        backend.table("alerts").add(watch);
        openAlerts("member", "member-pass", 10);
        Intent thread = open("forumwatch insert post");
        assertEquals(DetailItemActivity.class.getName(), thread.getComponent().getClassName());
        // The thread id arrives as the String "101", under the key threadId.
        assertEquals("101", thread.getStringExtra("threadId"));
    }

    @Test
    public void openingAThreadAlertMarksThatThreadAlertReadOnTheServer() throws Exception {
        openAlerts("member", "member-pass", 9);
        open("insert thread");
        // The unread count drops from 4 to 3 only once the server has stored the read.
        BackendTestSupport.idleUntil(() -> unreadOnServer() == 3);

        pullToRefresh();
        idle();
        // Fails by timing out unless the refreshed row shows the alert as read.
        BackendTestSupport.idleUntil(() -> !((SwipeRefreshLayout) tab.findViewById(R.id.swRefresh)).isRefreshing() && readRow("insert thread"));
    }

    @Test
    public void pagingShowsEachAlertOnceAndRefreshStartsAgainAtTheFirstPage() throws Exception {
        BackendTestSupport.signIn("moderator", "mod-pass");
        // 16 replies from the moderator add 16 alerts to the member's 9, making 25 in all.
        for (int i = 0; i < 16; i++) BackendTestSupport.await(InboxRepository.getInstance().getMessageReply(700, "note " + i));
        openAlerts("member", "member-pass", 10);

        // The first page holds 10 rows. Scrolling to the last row loads the next page: 20 after
        // the first scroll, then the remaining 5 make 25.
        for (int expected : new int[]{20, 25}) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            idle();
            BackendTestSupport.idleUntil(() -> list.getAdapter().getItemCount() >= expected);
        }
        // Sleeping and idling again gives a late page request time to land, so a repeated page
        // would push the count past 25.
        list.scrollToPosition(24);
        idle();
        Thread.sleep(500);
        idle();
        assertEquals(25, list.getAdapter().getItemCount());

        pullToRefresh();
        // Waiting for exactly 10 shows that the refresh replaced the list with page one rather
        // than adding to it.
        BackendTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void aUserWithoutAlertsSeesTheEmptyView() {
        // With 0, awaitRows returns as soon as the adapter is set, so the wait that matters is for
        // the empty view.
        openAlerts("devstudio", "dev-pass", 0);
        BackendTestSupport.idleUntil(() -> tab.findViewById(R.id.llAlertEmpty).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aFailedLoadShowsTheErrorAndTheEmptyView() {
        BackendTestSupport.signIn("member", "member-pass");
        BackendTestSupport.goOffline();
        // Opened while offline; openTab skips its unread wait when NetworkChecker reports no
        // connection.
        main = AppTabs.openTab(2);
        tab = AppTabs.tabFragment(main, NotificationFragment.class).getView();
        BackendTestSupport.idleUntil(() -> tab.findViewById(R.id.llAlertEmpty).getVisibility() == View.VISIBLE);
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error != null && error.isShowing());
    }

    /**
     * row throws AssertionError while no row shows the text, so this returns false and lets
     * idleUntil keep polling.
     */
    private boolean readRow(String text) {
        try {
            return row(list, text).findViewById(R.id.ivUnread).getVisibility() == View.GONE;
        } catch (AssertionError notYet) {
            return false;
        }
    }
}
