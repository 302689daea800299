/*
 * Checks a news thread's comment screen, and one paging case of the forum thread list, against the
 * backend. setUp finds the forum whose layout is "news" and opens its thread list. It clicks the
 * first of the two threads to capture the DetailNewsActivity intent, then signs in as moderator
 * and posts one comment whose id is kept in modPost. Each test then goes through open, which signs
 * in as member, builds the screen from that intent and waits for the expected number of comments.
 * The other helpers read rows after a layout, drive the send box and a row's overflow menu, and
 * look up stored posts in the backend's posts table.
 */
package com.elrivia.diagnostic.home;

import static com.elrivia.diagnostic.home.HomeTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.forums.Category;
import com.elrivia.diagnostic.data.model.forums.DetailNews;
import com.elrivia.diagnostic.network.api.ApiClient;
import com.elrivia.diagnostic.remote.repository.CommentRepository;
import com.elrivia.diagnostic.testing.BackendTestSupport;
import com.elrivia.diagnostic.ui.home.detai.DetailForumNewsActivity;
import com.elrivia.diagnostic.ui.home.detai.DetailForumsActivity;
import com.elrivia.diagnostic.ui.home.detai.DetailNewsActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 8: a news thread's comments (DetailNewsActivity) and DetailForumsActivity's paging after a refresh. */
@RunWith(RobolectricTestRunner.class)
public class NewsCommentsTest {
    private Backend backend;
    private Activity host;
    /**
     * The intent the thread list started. open builds a fresh DetailNewsActivity from it each
     * time.
     */
    private Intent news;
    /**
     * Read from the intent's "item" JSON, and used to post comments directly through
     * CommentRepository.
     */
    private String thread;
    private int modPost;
    private DetailNewsActivity a;
    private RecyclerView rv;

    @Before
    public void setUp() {
        backend = BackendTestSupport.start();
        host = Robolectric.setupActivity(Activity.class);
        // The forum list comes from the app's own service. The activity that
        // DetailForumNewsActivity.start asks for is built from the intent it recorded on host.
        DetailForumNewsActivity.start(host, forum("news"));
        DetailForumNewsActivity list = Robolectric.buildActivity(DetailForumNewsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView threads = list.findViewById(R.id.rvListForumNews);
        // Waiting for exactly two threads means the list has finished loading before its first row
        // is clicked.
        BackendTestSupport.idleUntil(() -> count(threads) == 2);
        layout(threads).getChildAt(0).performClick();
        news = shadowOf(list).getNextStartedActivity();
        thread = DetailNews.Forum.fromJson(news.getStringExtra("item")).getThread_id();
        BackendTestSupport.signIn("moderator", "mod-pass");
        // modPost is the moderator's comment, which later tests quote, like, and report as member.
        modPost = comment("the moderator's first word");
    }

    private Category.ItemBean forum(String layout) {
        for (Category.ItemBean f : BackendTestSupport.await(ApiClient.createAppService().getForums("")).getForums())
            if (f.getLinks().getLayout().equals(layout)) return f;
        throw new AssertionError(layout);
    }

    private int comment(String body) {
        // Posts straight through CommentRepository as whoever is signed in, so the comment's
        // author depends on the last signIn.
        return BackendTestSupport.await(CommentRepository.getInstance().getPostDetailByParams(thread, body, "", "test")).getPost().getPostId();
    }

    /** Opens the thread signed in as member and waits for its n comments. */
    private void open(int n) {
        // Signing in here means the screen always acts as member, whoever posted before it.
        BackendTestSupport.signIn("member", "member-pass");
        a = Robolectric.buildActivity(DetailNewsActivity.class, news).setup().get();
        rv = a.findViewById(R.id.rvListComment);
        BackendTestSupport.idleUntil(() -> count(rv) == n);
        settle();
    }

    /** Lets the loads the screen started by itself land before the user acts. */
    private static void settle() {
        // The sleep covers requests running on other threads, which idling the main looper alone
        // does not wait for. Idling afterwards delivers their results.
        try { Thread.sleep(400); } catch (InterruptedException e) { throw new AssertionError(e); }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int row) {
        // Rows are laid-out children, so a row index matches an adapter position only while the
        // list is still at its top.
        return ((TextView) layout(rv).getChildAt(row).findViewById(R.id.tvReply)).getText().toString();
    }

    private void send(String text) {
        ((EditText) a.findViewById(R.id.edtComment)).setText(text);
        a.findViewById(R.id.btnSendComment).performClick();
    }

    private static JsonObject post(Backend b, int id) {
        // Linear scan by post_id. A missing id fails the test instead of returning null.
        for (JsonElement p : b.table("posts")) if (p.getAsJsonObject().get("post_id").getAsInt() == id) return p.getAsJsonObject();
        throw new AssertionError(id);
    }

    /** Picks an item of a row's overflow menu, then fills in and confirms the dialog it opens. */
    private void menu(int row, int item, String input) {
        // The overflow button opens a popup whose content is a ListView of MenuItems, and the item
        // whose id matches is clicked. A null input stops after the pick, for items such as edit
        // that open no dialog.
        layout(rv).getChildAt(row).findViewById(R.id.btnRepost).performClick();
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int p = 0; p < items.getAdapter().getCount(); p++)
            if (((MenuItem) items.getAdapter().getItem(p)).getItemId() == item) items.performItemClick(null, p, p);
        shadowOf(Looper.getMainLooper()).idle();
        if (input == null) return;
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        d.getInputEditText().setText(input);
        java.util.ArrayList<View> ok = new java.util.ArrayList<>();
        // The dialog's confirm button is found by the text of the platform's ok string.
        d.getWindow().getDecorView().findViewsWithText(ok, d.getContext().getText(android.R.string.ok), View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
    }

    @Test
    public void commentsListNewestFirstAndTheSpinnerTurnsTheOrder() {
        // A second moderator comment makes two. Newest first puts it at row 0, and spinner
        // position 1 must bring the first comment to the top with the count unchanged.
        comment("the moderator's second word");
        open(2);
        assertEquals("the moderator's second word", text(0));
        ((Spinner) a.findViewById(R.id.spinner)).setSelection(1);
        BackendTestSupport.idleUntil(() -> text(0).equals("the moderator's first word"));
        assertEquals(2, count(rv));
    }

    @Test
    public void postsACommentAndAReplyQuotingAnother() {
        open(1);
        // "short" is sent first. Only the moderator's comment and the second body are expected, so
        // the list settles at 2.
        send("short");
        send("a member's own comment");
        BackendTestSupport.idleUntil(() -> count(rv) == 2);
        assertEquals("a member's own comment", text(0));
        // The new comment took row 0, so row 1 is the moderator's. Its reply button shows that
        // comment's body in tvReplyContent.
        layout(rv).getChildAt(1).findViewById(R.id.btnReply).performClick();
        assertEquals("the moderator's first word", ((TextView) a.findViewById(R.id.tvReplyContent)).getText().toString());
        send("I agree with that");
        BackendTestSupport.idleUntil(() -> count(rv) == 3);
        // The newest post is the last row of the posts table, and its parent must be the id of the
        // quoted comment.
        JsonObject reply = backend.table("posts").get(backend.table("posts").size() - 1).getAsJsonObject();
        assertEquals("I agree with that", reply.get("body").getAsString());
        assertEquals(modPost, reply.get("parent").getAsInt());
    }

    @Test
    public void editsOwnComment() {
        // The member posts before open. With the moderator's comment that makes two, and the
        // member's is the newest at row 0.
        BackendTestSupport.signIn("member", "member-pass");
        int mine = comment("my first thought");
        open(2);
        // Edit opens no dialog. It puts the comment's body in the send box, and the next send
        // changes that post in the backend.
        menu(0, R.id.edit, null);
        assertEquals("my first thought", ((EditText) a.findViewById(R.id.edtComment)).getText().toString());
        send("my second thought");
        BackendTestSupport.idleUntil(() -> text(0).equals("my second thought"));
        assertEquals("my second thought", post(backend, mine).get("body").getAsString());
    }

    @Test
    public void likesAndUnlikesAnothersComment() {
        open(1);
        // llLikeCount toggles the like. The backend's likes array holds one entry per like, and
        // the counter is read after a fresh layout so the rebound row shows it.
        layout(rv).getChildAt(0).findViewById(R.id.llLikeCount).performClick();
        BackendTestSupport.idleUntil(() -> post(backend, modPost).getAsJsonArray("likes").size() == 1);
        assertEquals("1", ((TextView) layout(rv).getChildAt(0).findViewById(R.id.tvLikeCount)).getText().toString());
        layout(rv).getChildAt(0).findViewById(R.id.llLikeCount).performClick();
        BackendTestSupport.idleUntil(() -> post(backend, modPost).getAsJsonArray("likes").size() == 0);
        assertEquals("0", ((TextView) layout(rv).getChildAt(0).findViewById(R.id.tvLikeCount)).getText().toString());
    }

    @Test
    public void deletesOwnCommentWithAReasonAndReportsAnothers() {
        BackendTestSupport.signIn("member", "member-pass");
        int mine = comment("a comment I regret");
        open(2);
        menu(0, R.id.delete, "posted too soon");
        // Right after the dialog, the row is already gone from the list, while the backend's
        // deleted mark arrives later and is waited for.
        assertEquals(1, count(rv));
        BackendTestSupport.idleUntil(() -> post(backend, mine).has("deleted"));
        assertEquals("posted too soon", post(backend, mine).get("delete_reason").getAsString());
        // After the deletion, row 0 is the moderator's comment, so the report must target modPost.
        // Its stored message only has to start with the typed text.
        menu(0, R.id.report, "rude words");
        BackendTestSupport.idleUntil(() -> backend.table("reports").size() == 1);
        JsonObject report = backend.table("reports").get(0).getAsJsonObject();
        assertEquals(modPost, report.get("id").getAsInt());
        assertTrue(report.get("message").getAsString().startsWith("rude words"));
    }

    @Test
    public void forumRefreshKeepsThePageSizeAndOneLoadMorePerScroll() {
        // Ninety threads give this forum more than two pages of 20. The refresh runs before any
        // scroll, and one scroll afterwards must add exactly one page, 20 to 40. The count is
        // checked again after settle, so a second load-more would show as 60.
        growStore(backend.table("threads"), 90);
        DetailForumsActivity.start(host, "10", "Games");
        DetailForumsActivity f = Robolectric.buildActivity(DetailForumsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = f.findViewById(R.id.rvListDetailForums);
        BackendTestSupport.idleUntil(() -> count(list) == 20);
        pullToRefresh(f.findViewById(R.id.swRefresh));
        BackendTestSupport.idleUntil(() -> !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) f.findViewById(R.id.swRefresh)).isRefreshing());
        scrollToEnd(list);
        BackendTestSupport.idleUntil(() -> count(list) >= 40);
        settle();
        assertEquals(40, count(list));
    }
}
