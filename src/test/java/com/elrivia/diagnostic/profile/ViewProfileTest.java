/*
 * Tests ViewProfileActivity opened with a "user_id" extra, as ViewProfileActivity.start opens it,
 * against the seeded test backend. Fragment 0 of the activity is the Info tab and fragment 1 is
 * the Timeline tab, which ViewPager vpHome shows at page 1. The helpers below find views inside
 * those two fragments. The Info tests click follow, ignore, report and send-message and wait for
 * the Toast or started activity that each reply produces. The Timeline tests post, like, reply,
 * edit, report and delete posts through each row's popup menu, which is reached by scanning the
 * window roots with reflection. They also check paging, the empty list, the logged-out state, and
 * a report reply that arrives after the screen is destroyed.
 */
package com.elrivia.diagnostic.profile;

import static com.elrivia.diagnostic.profile.ProfileHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.Commends;
import com.elrivia.diagnostic.remote.repository.CommentRepository;
import com.elrivia.diagnostic.network.api.ApiClient;
import com.elrivia.diagnostic.testing.BackendTestSupport;
import com.elrivia.diagnostic.ui.alert.inbox.InboxFragment;
import com.elrivia.diagnostic.ui.alert.inbox.detail.InboxDetailActivity;
import com.elrivia.diagnostic.ui.alert.inbox.editmessage.EditMessageActivity;
import com.elrivia.diagnostic.ui.detail.viewmorereply.ViewMoreReplyActivity;
import com.elrivia.diagnostic.ui.login.LoginDialogFragment;
import com.elrivia.diagnostic.ui.profile.ViewProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** ViewProfileActivity as ViewProfileActivity.start opens it: the Info tab and the Timeline tab. */
@RunWith(RobolectricTestRunner.class)
public class ViewProfileTest {

    /**
     * setUp sets a fresh Backend for each test.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = BackendTestSupport.start();
    }

    /**
     * Builds the activity through its full lifecycle with the given user id and settles so the
     * first requests are sent.
     */
    private ViewProfileActivity open(String userId) {
        Intent intent = new Intent(app(), ViewProfileActivity.class).putExtra("user_id", userId);
        ViewProfileActivity activity = Robolectric.buildActivity(ViewProfileActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Index 0 of the support fragment list is taken to be the Info tab; requireView() throws if
     * its view has not been created yet.
     */
    private static View infoView(ViewProfileActivity a, int id) {
        return a.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(id);
    }

    @Test
    public void infoTabFollowIgnoreAndReport() {
        BackendTestSupport.signIn("member", "member-pass");
        ViewProfileActivity a = open("4");
        // The profile loads asynchronously. Waiting for the title "devstudio" confirms that user 4
        // has been fetched before any button is read.
        BackendTestSupport.idleUntil(() -> ((TextView) infoView(a, R.id.tvTitle)).getText().toString().equals("devstudio"));
        assertEquals(View.GONE, infoView(a, R.id.flLoading).getVisibility());
        TextView follow = (TextView) infoView(a, R.id.btnFollow);
        TextView ignore = (TextView) infoView(a, R.id.btnIgnore);

        assertEquals("Unfollow", follow.getText().toString()); // the seed has member following devstudio
        follow.performClick();
        // Each toggle is checked twice: by the Toast text of the reply and by the button label
        // flipping between Follow and Unfollow.
        BackendTestSupport.idleUntil(() -> "unFollowed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Follow", follow.getText().toString());
        follow.performClick();
        BackendTestSupport.idleUntil(() -> "Followed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Unfollow", follow.getText().toString());
        ignore.performClick();
        BackendTestSupport.idleUntil(() -> "Ignored".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Unignore", ignore.getText().toString());
        ignore.performClick();
        // The last ignore click is left undone (unIgnored), so the report below goes to a user who
        // is not ignored.
        BackendTestSupport.idleUntil(() -> "unIgnored".equals(ShadowToast.getTextOfLatestToast()));

        infoView(a, R.id.btnReport).performClick();
        // The report dialog is the MaterialDialog with a text input; its reason is typed before
        // the OK button is pressed.
        com.afollestad.materialdialogs.MaterialDialog report = (com.afollestad.materialdialogs.MaterialDialog) ShadowDialog.getLatestDialog();
        report.getInputEditText().setText("spam links");
        press(report, a.getString(android.R.string.ok));
        BackendTestSupport.idleUntil(() -> "Report Success".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void infoTabStartsAConversationIntoTheInbox() {
        BackendTestSupport.signIn("member", "member-pass");
        ViewProfileActivity a = open("4");
        BackendTestSupport.idleUntil(() -> ((TextView) infoView(a, R.id.tvTitle)).getText().length() > 0);
        infoView(a, R.id.btnSendMsg).performClick();
        com.afollestad.materialdialogs.MaterialDialog dialog = (com.afollestad.materialdialogs.MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("devstudio", ((TextView) dialog.findViewById(R.id.tvRecipientConversation)).getText().toString());
        ((TextView) dialog.findViewById(R.id.edTitleConversation)).setText("Beta access");
        ((TextView) dialog.findViewById(R.id.edMessageConversation)).setText("Can I join?");
        // The dialog's last button is the one that sends; it is pressed by its label, which
        // lastButtonText reads.
        press(dialog, lastButtonText(dialog));
        BackendTestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent inbox = next(a);
        assertEquals(InboxDetailActivity.class.getName(), inbox.getComponent().getClassName());
        // Sending creates a conversation and opens InboxDetailActivity with a positive
        // conversation id and the sender, "member", as creator.
        assertTrue(inbox.getIntExtra(InboxFragment.EXTRA_ID, 0) > 0);
        assertEquals("member", inbox.getStringExtra(InboxFragment.EXTRA_CREATOR));
    }

    @Test
    public void ownProfileHidesActionsAndLoggedOutActionsAskForLogin() {
        BackendTestSupport.signIn("member", "member-pass");
        ViewProfileActivity own = open("3");
        BackendTestSupport.idleUntil(() -> ((TextView) infoView(own, R.id.tvTitle)).getText().length() > 0);
        assertEquals(View.INVISIBLE, infoView(own, R.id.btnFollow).getVisibility());
        assertEquals(View.INVISIBLE, infoView(own, R.id.btnReport).getVisibility());
        // On the user's own profile (id 3 is member) follow and report are INVISIBLE, so they keep
        // their layout space, while send-message is GONE.
        assertEquals(View.GONE, infoView(own, R.id.btnSendMsg).getVisibility());

        com.elrivia.diagnostic.App.clearUser();
        ViewProfileActivity other = open("4");
        BackendTestSupport.idleUntil(() -> ((TextView) infoView(other, R.id.tvTitle)).getText().length() > 0);
        infoView(other, R.id.btnFollow).performClick();
        settle();
        // With no user, clicking follow shows LoginDialogFragment in the Info fragment's child
        // fragment manager instead of sending a request.
        assertNotNull(other.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().findFragmentByTag(LoginDialogFragment.TAG));
    }

    private ViewProfileActivity openTimeline(String userId) {
        ViewProfileActivity a = open(userId);
        ((ViewPager) a.findViewById(R.id.vpHome)).setCurrentItem(1);
        settle();
        return a;
    }

    /**
     * Index 1 is the Timeline fragment. The RecyclerView is measured and laid out 20000 pixels
     * tall so that every row is bound and getChildAt reaches any row; the 1000 and 20000 passed to
     * measure are read as unspecified-mode specs.
     */
    private static RecyclerView list(ViewProfileActivity a) {
        RecyclerView rv = a.getSupportFragmentManager().getFragments().get(1).requireView().findViewById(R.id.rvList);
        rv.measure(1000, 20000);
        rv.layout(0, 0, 1000, 20000);
        return rv;
    }

    @Test
    public void timelinePostLikeReplyEditReportAndDelete() throws Exception {
        BackendTestSupport.signIn("moderator", "mod-pass");
        ViewProfileActivity a = openTimeline("3");
        View timeline = a.getSupportFragmentManager().getFragments().get(1).requireView();
        // Logged in as moderator, the hint asking to log in is hidden, so the post box can be
        // used.
        assertEquals(View.GONE, timeline.findViewById(R.id.tvLoginTimeline).getVisibility());
        RecyclerView rv = list(a);
        assertEquals(2, rv.getAdapter().getItemCount()); // post 500 and its "see more replies" row

        ((TextView) timeline.findViewById(R.id.edContentReplytimeline)).setText("Fresh news");
        timeline.findViewById(R.id.btnSendTimeline).performClick();
        // The new post adds one row, going from 2 to 3, and appears at the top as child 0, which
        // pushes post 500 to child 1.
        BackendTestSupport.idleUntil(() -> list(a).getAdapter().getItemCount() == 3);
        View top = list(a).getChildAt(0);
        assertEquals("Fresh news", ((TextView) top.findViewById(R.id.tvReply)).getText().toString());

        // post 500 is member's, liked by moderator in the seed
        assertEquals("1", ((TextView) list(a).getChildAt(1).findViewById(R.id.tvLikeCount)).getText().toString());
        list(a).getChildAt(1).findViewById(R.id.llLikeCount).performClick();
        settle();
        assertEquals("0", ((TextView) list(a).getChildAt(1).findViewById(R.id.tvLikeCount)).getText().toString());
        // Each click on the like count changes both the shown count and the count the backend
        // reports for post 500, from 1 to 0 and back to 1.
        assertEquals(0, backendLikes(500));
        list(a).getChildAt(1).findViewById(R.id.llLikeCount).performClick();
        settle();
        assertEquals("1", ((TextView) list(a).getChildAt(1).findViewById(R.id.tvLikeCount)).getText().toString());
        assertEquals(1, backendLikes(500));

        // Child 2 is the "see more replies" row; it opens ViewMoreReplyActivity with the parent
        // post id 500 as the int extra "data".
        list(a).getChildAt(2).findViewById(R.id.tvViewMoreReply).performClick();
        Intent replies = next(a);
        assertEquals(ViewMoreReplyActivity.class.getName(), replies.getComponent().getClassName());
        assertEquals(500, replies.getIntExtra("data", 0));

        menu(a, list(a).getChildAt(0), R.string.txt_edit);
        Intent edit = next(a);
        assertEquals(EditMessageActivity.class.getName(), edit.getComponent().getClassName());
        // Edit passes the whole post as a Parcelable, and its body is still the "Fresh news" text
        // just posted.
        assertEquals("Fresh news", ((Commends.PostsBean) edit.getParcelableExtra("dataTimeline")).getPostBody());

        menu(a, list(a).getChildAt(0), R.string.report_post);
        com.afollestad.materialdialogs.MaterialDialog report = (com.afollestad.materialdialogs.MaterialDialog) ShadowDialog.getLatestDialog();
        report.getInputEditText().setText("off topic");
        press(report, a.getString(android.R.string.ok));
        BackendTestSupport.idleUntil(() -> a.getString(R.string.report_succes).equals(ShadowToast.getTextOfLatestToast()));

        menu(a, list(a).getChildAt(0), R.string.txt_delete);
        // Deleting the new post brings the list back to its 2 original rows, followed by the
        // comment_deleted Toast.
        BackendTestSupport.idleUntil(() -> list(a).getAdapter().getItemCount() == 2);
        assertEquals(a.getString(R.string.toast_comment_deleted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closingTheProfileWhileATimelineReportIsOnItsWayDoesNotCrash() throws Exception {
        BackendTestSupport.signIn("moderator", "mod-pass");
        // The controller is kept, unlike with open(), so the activity can be paused, stopped and
        // destroyed while the report reply is still pending.
        ActivityController<ViewProfileActivity> screen = Robolectric.buildActivity(ViewProfileActivity.class,
                new Intent(app(), ViewProfileActivity.class).putExtra("user_id", "3")).setup();
        settle();
        ViewProfileActivity a = screen.get();
        ((ViewPager) a.findViewById(R.id.vpHome)).setCurrentItem(1);
        settle();
        menu(a, list(a).getChildAt(0), R.string.report_post);
        com.afollestad.materialdialogs.MaterialDialog report = (com.afollestad.materialdialogs.MaterialDialog) ShadowDialog.getLatestDialog();
        report.getInputEditText().setText("off topic");
        ViewGroup root = (ViewGroup) ((ViewGroup) report.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup buttons = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
        // The last button in the dialog's last row is clicked directly, which sends the report
        // without waiting for it.
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
        // A callback that throws here reaches the thread's handler, which on a device ends the app.
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        // An exception thrown in a callback on this thread goes to this handler, which records it;
        // the handler that was there before is put back in finally.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            // Destroying the screen and then settling delivers the report reply to a destroyed
            // activity; crash must stay null.
            screen.pause().stop().destroy();
            settle();
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
        assertNull(crash[0]);
    }

    @Test
    public void timelinePagesEmptyAndLoggedOut() {
        BackendTestSupport.signIn("admin", "admin-pass");
        for (int i = 1; i <= 25; i++) {
            // Adds 25 posts to the timeline of user 2 through the repository directly, waiting for
            // each one, so they exist before the screen opens.
            BackendTestSupport.await(CommentRepository.getInstance().getPostsByUrl(ApiClient.ApiPaths.userTimelinePath("2"), "note " + i));
        }
        ViewProfileActivity a = openTimeline("2");
        RecyclerView rv = list(a);
        // The first page holds 20 rows. Shrinking the list to 300 pixels and scrolling far down
        // reaches its end, which loads the next page and makes 25 rows.
        assertEquals(20, rv.getAdapter().getItemCount());
        rv.measure(1000, 300);
        rv.layout(0, 0, 1000, 300);
        rv.scrollBy(0, 100000);

        BackendTestSupport.idleUntil(() -> list(a).getAdapter().getItemCount() == 25);

        com.elrivia.diagnostic.App.clearUser();
        // Logged out, the timeline of user 1 has no posts. It shows the no-data and log-in hints
        // and hides the post box.
        ViewProfileActivity empty = openTimeline("1");
        View timeline = empty.getSupportFragmentManager().getFragments().get(1).requireView();
        assertEquals(View.VISIBLE, timeline.findViewById(R.id.tvNoDataTimeline).getVisibility());
        assertEquals(View.VISIBLE, timeline.findViewById(R.id.tvLoginTimeline).getVisibility());
        assertEquals(View.GONE, timeline.findViewById(R.id.layoutInsertTimeline).getVisibility());
    }

    private int backendLikes(int profilePostId) {
        // Reads the second post of page 1 of user 3's timeline, because the new "Fresh news" post
        // is first. The profilePostId check makes sure it really is the post asked for.
        Commends.PostsBean post = BackendTestSupport.await(CommentRepository.getInstance().getUserCommends("3", 1, 20)).getPosts().get(1);
        assertEquals(profilePostId, post.getProfilePostID());
        return post.getPostLikeCount();
    }

    /** Opens a row's overflow menu and picks the item with this title. */
    private static void menu(Activity a, View row, int title) throws Exception {
        // btnRepost opens the row's popup menu. The popup lives in its own window, outside the
        // activity's view tree.
        row.findViewById(R.id.btnRepost).performClick();
        settle();
        String label = a.getString(title);
        // WindowManagerGlobal.mViews is a hidden field that lists the root view of every attached
        // window. It is read by reflection so the popup's ListView can be found.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        java.lang.reflect.Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        // The loop runs over a copy of the root list, so windows opened or closed by the click
        // cannot change the list while it is read. The first ListView with an item whose title
        // matches gets the click.
        for (View root : new java.util.ArrayList<View>((java.util.List<View>) views.get(global.getMethod("getInstance").invoke(null)))) {
            ListView items = findList(root);
            if (items == null) continue;
            for (int i = 0; i < items.getAdapter().getCount(); i++) {
                if (label.contentEquals(((android.view.MenuItem) items.getAdapter().getItem(i)).getTitle())) {
                    items.performItemClick(null, i, 0);
                    settle();
                    return;
                }
            }
        }
        throw new AssertionError("no menu item " + label);
    }

    /**
     * Depth-first search that returns the first ListView under v, v itself included, or null if
     * there is none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Takes the last child of the dialog's content root to be the button row and returns the text
     * of that row's last button.
     */
    private static String lastButtonText(android.app.Dialog dialog) {
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup buttons = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
        return ((TextView) buttons.getChildAt(buttons.getChildCount() - 1)).getText().toString();
    }
}
