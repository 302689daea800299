/*
 * Drives the real game screen under Robolectric against a test backend started for each test,
 * signing in as different roles and clicking through the Comments tab. UI actions finish
 * asynchronously, so each check on the screen or on server data waits with idleUntil. Server data
 * is read back directly through CommentRepository with await, without going through the screen.
 * The helpers open the tab, find a top-level comment row by its text, and fetch the comments of
 * thread 100 or the replies to its review, post 1001. The tests expect the backend to hold thread
 * 100 and the VIP-only game 101.
 */
package com.elrivia.diagnostic.detail;

import static com.elrivia.diagnostic.testing.BackendTestSupport.await;
import static com.elrivia.diagnostic.testing.BackendTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.Commends;
import com.elrivia.diagnostic.remote.repository.CommentRepository;
import com.elrivia.diagnostic.testing.BackendTestSupport;
import com.elrivia.diagnostic.ui.detail.DetailItemActivity;
import com.elrivia.diagnostic.ui.detail.comment.CommentView;
import com.elrivia.diagnostic.ui.detail.comment.CommentViewReply;
import com.elrivia.diagnostic.ui.detailpost.EditPostActivity;
import com.elrivia.diagnostic.ui.login.LoginDialogFragment;
import com.elrivia.diagnostic.ui.upgradevip.UpgradeVipActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;

/** The Comments tab of the game screen: who may comment, posting, replying, editing, deleting, reporting, likes, order and paging. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTabTest {

    /**
     * The repository singleton reads and writes server data directly, bypassing the screen.
     */
    private final CommentRepository posts = CommentRepository.getInstance();
    private Backend backend;

    @Before
    public void setUp() {
        // Each test starts its own backend, so setVip and posted comments in one test do not carry
        // into another through it.
        backend = BackendTestSupport.start();
        Screens.workManagerWithoutWorkers();
    }

    /** The game screen with its Comments tab selected and loaded. */
    private static RecyclerView commentsOf(DetailItemActivity detail) {
        ((ViewPager) detail.findViewById(R.id.vpHome)).setCurrentItem(1);
        // Index 1 of the pager is the Comments tab. Its list loads asynchronously, so the helper
        // waits for rows before laying it out.
        RecyclerView list = detail.findViewById(R.id.rvListComment);
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        return Screens.laidOut(list);
    }

    private static CommentView row(RecyclerView list, String text) {
        Screens.layout(list);
        // Only CommentView children are matched, so replies drawn as CommentViewReply are never
        // found, and only rows currently laid out are searched.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof CommentView && Screens.texts(child).toString().contains(text)) return (CommentView) child;
        }
        throw new AssertionError("no row " + text + " in " + Screens.texts(list));
    }

    private List<Commends.PostsBean> thread100() {
        // Page 1 in natural order with fifty per page, which holds every post these tests create
        // on a single page.
        return await(posts.listCommends("100", 1, "natural", "0", "50")).getPosts();
    }

    private Commends.PostsBean withBody(String body) {
        // Returns the first post whose body contains the text; substring matching works because
        // the tests use distinct phrases.
        for (Commends.PostsBean p : thread100()) if (p.getPostBody().contains(body)) return p;
        throw new AssertionError("no post " + body);
    }

    /** The replies to the review (post 1001) of thread 100. */
    private List<Commends.PostsBean> repliesToTheReview() {
        // Replies are a separate list keyed by the parent post and the thread; this fetches the
        // first page of twenty.
        return await(posts.getDetailPostList("1001", "100", 1, 20)).getItems();
    }

    private Commends.PostsBean reply(String body) {
        for (Commends.PostsBean p : repliesToTheReview()) if (p.getPostBody().contains(body)) return p;
        // Returns null instead of throwing, so it can be polled inside idleUntil until the reply
        // appears.
        return null;
    }

    @Test
    public void loginAndVipGatesOfTheComposer() {
        DetailItemActivity guest = Screens.openDetail("100");
        commentsOf(guest);
        // A guest gets no composer; btnLogin takes its place and opens the login dialog once the
        // main looper has run the click's work.
        assertEquals(View.GONE, guest.findViewById(R.id.clComment).getVisibility());
        guest.findViewById(R.id.btnLogin).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(guest.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof LoginDialogFragment));

        BackendTestSupport.signIn("member", "member-pass");
        DetailItemActivity member = Screens.openDetail("101");      // VIP-only game
        commentsOf(member);
        assertEquals(View.GONE, member.findViewById(R.id.clComment).getVisibility());
        // For a signed-in member without VIP on a VIP-only game, the same area shows the upgrade
        // prompt, and the button starts UpgradeVipActivity.
        assertEquals(member.getString(R.string.upgrade_vip_to_comment), ((TextView) member.findViewById(R.id.tvComment)).getText().toString());
        member.findViewById(R.id.btnLogin).performClick();
        Screens.started(member, UpgradeVipActivity.class);

        // User 3 is the member account, matching member: 3 in the quote header checked in the
        // reply test.
        backend.setVip(3, true);
        Screens.checkVip();
        DetailItemActivity vip = Screens.openDetail("101");
        commentsOf(vip);
        assertEquals(View.VISIBLE, vip.findViewById(R.id.clComment).getVisibility());
        assertEquals(View.GONE, vip.findViewById(R.id.btnLogin).getVisibility());
    }

    @Test
    public void aCommentNeedsSevenCharactersAndIsSent() {
        BackendTestSupport.signIn("member", "member-pass");
        DetailItemActivity detail = Screens.openDetail("100");
        RecyclerView list = commentsOf(detail);
        EditText input = detail.findViewById(R.id.edtComment);

        input.setText("abcdef");
        detail.findViewById(R.id.btnSendComment).performClick();
        // Six characters are refused with a toast; seven is the shortest accepted length.
        assertEquals(detail.getString(R.string.comment_valid_text_than6characters), ShadowToast.getTextOfLatestToast());

        input.setText("abcdefg");
        detail.findViewById(R.id.btnSendComment).performClick();
        idleUntil(() -> Screens.texts(Screens.laidOut(list)).contains("abcdefg"));   // the plain comment was never sent
        // The text showing on screen is not enough, so the server copy is checked, along with the
        // absence of the rejected six-character body.
        assertEquals("abcdefg", withBody("abcdefg").getPostBody());
        assertFalse(thread100().stream().anyMatch(p -> p.getPostBody().equals("abcdef")));
    }

    @Test
    public void replyWithQuoteThenEditKeepsTheQuoteThenReportAndDelete() {
        BackendTestSupport.signIn("member", "member-pass");
        DetailItemActivity detail = Screens.openDetail("100");
        RecyclerView list = commentsOf(detail);

        row(list, "Great game").findViewById(R.id.btnReply).performClick();
        // Reply on a row puts the composer into quote mode, which shows the removable quote bar.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.grRemoveComment).getVisibility());
        ((EditText) detail.findViewById(R.id.edtComment)).setText("Quoting the review");
        detail.findViewById(R.id.btnSendComment).performClick();
        idleUntil(() -> Screens.texts(Screens.laidOut(list)).toString().contains("Quoting the review"));
        Commends.PostsBean reply = reply("Quoting the review");
        // The server records the review, post 1001, as the quoted post.
        assertEquals(1001, reply.getPostQuote().get(0).getPostId());

        // edit own comment: the editor's text goes back with the quote rebuilt in front of it
        detail.onDelete(reply);
        Intent editor = Screens.started(detail, EditPostActivity.class);
        EditPostActivity edit = Robolectric.buildActivity(EditPostActivity.class, editor).setup().get();
        ((EditText) edit.findViewById(R.id.edContentEditMessage)).setText("Quoting, edited");
        edit.findViewById(R.id.btnUpdateEditMessage).performClick();
        assertTrue(edit.isFinishing());
        // The editor runs as a separately built activity, so its result is handed back to the
        // detail screen by hand to trigger the update.
        shadowOf(detail).receiveResult(editor, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        idleUntil(() -> reply("Quoting, edited") != null);
        String body = reply("Quoting, edited").getPostBody();
        // The saved body must begin with the quote block rebuilt from the review's author, post
        // id, author's user id and text, followed by the edited text.
        assertTrue(body, body.startsWith("[QUOTE=\"member, post: 1001, member: 3\"]Great game, runs well.[/QUOTE]"));

        detail.onReport(reply);
        answer("spam");
        // Waits until the report success toast appears.
        idleUntil(() -> detail.getString(R.string.report_succes).equals(ShadowToast.getTextOfLatestToast()));

        detail.onReply(reply);           // the row menu's delete
        answer("duplicate");
        // The reason typed in the dialog goes with the delete; the test waits until the reply is
        // gone from the review's replies.
        idleUntil(() -> repliesToTheReview().stream().noneMatch(p -> p.getPostId() == reply.getPostId()));
    }

    private static void answer(String text) {
        // The latest dialog is the one the preceding action opened, and its OK button is found by
        // the platform OK label.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(text);
        Screens.press(dialog, dialog.getContext().getText(android.R.string.ok));
    }

    @Test
    public void anEmptyReportReasonCannotBeSent() {
        BackendTestSupport.signIn("admin", "admin-pass");
        DetailItemActivity detail = Screens.openDetail("100");
        commentsOf(detail);
        detail.onReport(withBody("Great game"));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        View send = Screens.button(dialog, dialog.getContext().getText(android.R.string.ok));
        // OK stays disabled while the reason is empty and is enabled as soon as text is typed.
        assertFalse(send.isEnabled());
        dialog.getInputEditText().setText("spam");
        assertTrue(send.isEnabled());
    }

    @Test
    public void likeThenUnlikeAComment() {
        BackendTestSupport.signIn("admin", "admin-pass");
        DetailItemActivity detail = Screens.openDetail("100");
        RecyclerView list = commentsOf(detail);

        row(list, "Great game").findViewById(R.id.llLikeCount).performClick();
        // The count changes at once on click, from 2 to 3, before the server's liked flag is
        // awaited.
        assertEquals("3", ((TextView) row(list, "Great game").findViewById(R.id.tvLikeCount)).getText().toString());
        idleUntil(() -> withBody("Great game").isPostIsLiked());

        row(list, "Great game").findViewById(R.id.llLikeCount).performClick();
        // A second click reverses both: the count drops back to 2 and the server no longer marks
        // the post as liked.
        assertEquals("2", ((TextView) row(list, "Great game").findViewById(R.id.tvLikeCount)).getText().toString());
        idleUntil(() -> !withBody("Great game").isPostIsLiked());
    }

    @Test
    public void newestFirstPagesOfTenAndOldestFirst() {
        BackendTestSupport.signIn("moderator", "mod-pass");
        // The moderator adds eleven comments through the repository, so the thread needs more than
        // one page of ten.
        for (int i = 1; i <= 11; i++) await(posts.getPostDetailByParams("100", "Comment number " + i, "", "Pixel 7"));
        BackendTestSupport.signIn("member", "member-pass");
        DetailItemActivity detail = Screens.openDetail("100");
        RecyclerView list = commentsOf(detail);
        assertEquals(10, list.getAdapter().getItemCount());
        // Comments are newest first by default, so the last one posted is the first row.
        assertTrue(Screens.texts(list.getChildAt(0)).contains("Comment number 11"));

        // Laying the list out at 800 pixels before and after scrolling to row 9 brings the last
        // loaded row into view, so the list asks for the next page.
        Screens.layout(list, 800);
        list.scrollToPosition(9);
        Screens.layout(list, 800);
        idleUntil(() -> list.getAdapter().getItemCount() == 13);     // page 2: comment 1, the review and its reply

        ((Spinner) detail.findViewById(R.id.spinner)).setSelection(1);
        // Spinner entry 1 is oldest first, which puts the review back at the top.
        idleUntil(() -> Screens.texts(Screens.laidOut(list).getChildAt(0)).toString().contains("Great game"));
    }

    @Test
    public void afterAnOrderChangeAScrollLoadsOnlyTheNextPage() {
        BackendTestSupport.signIn("moderator", "mod-pass");
        // Twenty-one new comments plus the review and its reply make twenty-three posts, which is
        // three pages of ten.
        for (int i = 1; i <= 21; i++) await(posts.getPostDetailByParams("100", "Comment number " + i, "", "Pixel 7"));
        DetailItemActivity detail = Screens.openDetail("100");
        RecyclerView list = commentsOf(detail);

        ((Spinner) detail.findViewById(R.id.spinner)).setSelection(1);
        idleUntil(() -> Screens.texts(Screens.laidOut(list).getChildAt(0)).toString().contains("Great game"));
        // Changing the order reloads from page 1, leaving ten rows.
        assertEquals(10, list.getAdapter().getItemCount());     // page 1, oldest first

        Screens.layout(list, 800);
        list.scrollToPosition(9);
        Screens.layout(list, 800);
        idleUntil(() -> list.getAdapter().getItemCount() >= 20);
        // A direct request for page 3 and an idle main looper give any further page load the
        // screen may have started time to arrive before the rows are counted.
        await(posts.listCommends("100", 3, "natural", "0", "10"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(20, list.getAdapter().getItemCount());    // page 2 only, not page 3 as well
    }

    @Test
    public void commentAndReplyRowsShowTheirAuthorStatusTimeAndText() {
        // Making user 3 VIP gives the review's author the VIP-Rank title shown on the row.
        backend.setVip(3, true);
        RecyclerView list = commentsOf(Screens.openDetail("100"));
        CommentView review = row(list, "Great game");
        List<String> texts = Screens.texts(review);
        assertTrue(texts.toString(), texts.containsAll(List.of("member", "VIP-Rank")) && texts.stream().anyMatch(t -> t.contains("2023")));
        assertEquals(View.VISIBLE, review.findViewById(R.id.imageView3).getVisibility());

        // A reply is drawn as the row directly after its parent comment.
        View reply = list.getChildAt(list.indexOfChild(review) + 1);
        assertTrue(reply instanceof CommentViewReply);
        texts = Screens.texts(reply);
        assertTrue(texts.toString(), texts.containsAll(List.of("moderator", "MOD", "Thanks for the report.")) && texts.stream().anyMatch(t -> t.contains("2023")));
    }
}
