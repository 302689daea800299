package com.elrivia.diagnostic.alert;

import static com.elrivia.diagnostic.alert.AppTabs.idle;
import static com.elrivia.diagnostic.alert.AppTabs.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.Commends;
import com.elrivia.diagnostic.network.response.EditCommentResponse;
import com.elrivia.diagnostic.network.response.InboxDetailResponse;
import com.elrivia.diagnostic.remote.repository.InboxRepository;
import com.elrivia.diagnostic.testing.BackendTestSupport;
import com.elrivia.diagnostic.ui.alert.NotificationFragment;
import com.elrivia.diagnostic.ui.alert.inbox.InboxFragment;
import com.elrivia.diagnostic.ui.alert.inbox.detail.InboxDetailActivity;
import com.elrivia.diagnostic.ui.alert.inbox.editmessage.EditMessageActivity;
import com.elrivia.diagnostic.ui.main.MainActivity;
import com.elrivia.diagnostic.ui.profile.ViewProfileActivity;
import com.elrivia.diagnostic.utils.GsonHelper;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The Inbox page, a conversation (InboxDetailActivity), a new conversation from a profile, and EditMessageActivity. */
@RunWith(RobolectricTestRunner.class)
public class InboxTest {
    /**
     * Set by openConversation, or by a test that opens the conversation from the Inbox list.
     */
    private InboxDetailActivity detail;
    private RecyclerView messages;

    @Before
    public void setUp() {
        BackendTestSupport.start();
        BackendTestSupport.signIn("member", "member-pass");
    }

    /** Opens conversation 700 with the extras a conversation notification carries (StartActivity). */
    private void openConversation() {
        // The id is put as an int, which is the type the Inbox list itself puts (see
        // inboxListsTheConversationsAndARowOpensOne).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InboxDetailActivity.class)
                .putExtra(InboxFragment.EXTRA_ID, 700).putExtra(InboxFragment.EXTRA_CREATOR, "moderator");
        detail = Robolectric.buildActivity(InboxDetailActivity.class, intent).setup().get();
        messages = detail.findViewById(R.id.rcvInboxDetail);
        // The seeded conversation has two messages: "Welcome to the forum." from the moderator and
        // "Thank you!" from the member.
        AppTabs.awaitRows(messages, 2);
    }

    /** Long-presses the message and picks an action from the dialog that opens. */
    private void messageAction(String message, int action) {
        row(messages, message).performLongClick();
        idle();
        // The first ListView found in the most recent dialog, which is the action list the long
        // press opened.
        ListView items = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, null);
        // The action is a list position, and getView builds that position's row to pass as the
        // clicked view. In these tests 0 on the member's own message is edit, 0 on the moderator's
        // message is like, and 1 on the member's own message is delete.
        items.performItemClick(items.getAdapter().getView(action, null, items), action, action);
        idle();
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        // Depth-first, returning the first match. A null text matches any view of the type; a
        // given text casts to TextView, so it is only used with TextView types such as Button.
        if (type.isInstance(view) && (text == null || ((TextView) view).getText().toString().equals(text))) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<InboxDetailResponse.ItemsBean> messagesOnServer() {
        // The first page of 20 messages, far more than the two or three these tests count.
        return BackendTestSupport.await(InboxRepository.getInstance().getInboxDetail(700, 1, 20)).getItems();
    }

    @Test
    public void inboxListsTheConversationsAndARowOpensOne() {
        MainActivity main = AppTabs.openTab(2);
        View tab = AppTabs.tabFragment(main, NotificationFragment.class).getView();
        ((TabLayout) tab.findViewById(R.id.tlHome)).getTabAt(1).select();
        idle();
        RecyclerView inbox = tab.findViewById(R.id.rcvInbox);
        AppTabs.awaitRows(inbox, 2);
        // Exactly the member's two seeded conversations.
        assertEquals(2, inbox.getAdapter().getItemCount());

        row(inbox, "Welcome").performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(InboxDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The row hands on the conversation id as an int and the creator's name, the same extras
        // openConversation puts by hand.
        assertEquals(700, opened.getIntExtra(InboxFragment.EXTRA_ID, 0));
        assertEquals("moderator", opened.getStringExtra(InboxFragment.EXTRA_CREATOR));
    }

    @Test
    public void readingAConversationDropsTheInboxCountAndTheBadge() {
        MainActivity main = AppTabs.openTab(2);
        TabLayout titles = AppTabs.tabFragment(main, NotificationFragment.class).getView().findViewById(R.id.tlHome);
        // At the start the member has 1 unread conversation, and the bottom tab's badge reads 5,
        // which matches the 4 unread alerts plus 1.
        BackendTestSupport.idleUntil(() -> "Inbox (1)".contentEquals(titles.getTabAt(1).getText()));
        assertTrue(AppTabs.texts(main.findViewById(R.id.bottomNavigation)).contains("Alerts\n5\n"));
        titles.getTabAt(1).select();
        idle();
        RecyclerView inbox = AppTabs.tabFragment(main, NotificationFragment.class).getView().findViewById(R.id.rcvInbox);
        AppTabs.awaitRows(inbox, 2);
        row(inbox, "Your report").performClick();

        // Built from the Intent the row click started, so the conversation opens with exactly the
        // extras the list supplied.
        detail = Robolectric.buildActivity(InboxDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        AppTabs.awaitRows(detail.findViewById(R.id.rcvInboxDetail), 1);
        row(detail.findViewById(R.id.rcvInboxDetail), "We fixed the link.");
        // The counts are checked after the conversation closes. The title loses its count and the
        // badge drops from 5 to 4.
        detail.finish();
        BackendTestSupport.idleUntil(() -> "Inbox".contentEquals(titles.getTabAt(1).getText()));
        assertTrue(AppTabs.texts(main.findViewById(R.id.bottomNavigation)).contains("Alerts\n4\n"));
    }

    @Test
    public void aConversationShowsItsMessagesAndSendsAReply() {
        openConversation();
        // The action bar title comes from the EXTRA_CREATOR extra.
        assertEquals("moderator", detail.getSupportActionBar().getTitle());
        row(messages, "Welcome to the forum.");

        ((EditText) detail.findViewById(R.id.edMessageInboxDetail)).setText("See you there");
        detail.findViewById(R.id.btnSendInboxDetail).performClick();
        // The reply becomes a third row, its row shows the sender's name, the input box is
        // cleared, and the server then holds 3 messages.
        AppTabs.awaitRows(messages, 3);
        assertTrue(AppTabs.texts(row(messages, "See you there")).contains("member"));
        assertEquals("", ((EditText) detail.findViewById(R.id.edMessageInboxDetail)).getText().toString());
        assertEquals(3, messagesOnServer().size());
    }

    @Test
    public void editingOwnMessageGoesThroughEditMessageActivityAndUpdatesTheRow() {
        openConversation();
        // Position 0 on the member's own message starts EditMessageActivity.
        messageAction("Thank you!", 0);
        Intent editIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(EditMessageActivity.class.getName(), editIntent.getComponent().getClassName());

        EditMessageActivity edit = Robolectric.buildActivity(EditMessageActivity.class, editIntent).setup().get();
        EditText content = edit.findViewById(R.id.edContentEditMessage);
        assertEquals("Thank you!", content.getText().toString());
        content.setText("Thank you all!");
        edit.findViewById(R.id.btnUpdateEditMessage).performClick();
        // The activity finishes once the server has accepted the update, so waiting for it means
        // the save has completed.
        BackendTestSupport.idleUntil(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // Hands the edit screen's result back to the conversation; the edited row only appears
        // after this call.
        shadowOf(detail).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        idle();
        row(messages, "Thank you all!");
        assertTrue(messagesOnServer().stream().anyMatch(m -> m.getMessage_body_html().contains("Thank you all!")));
    }

    @Test
    public void anotherUsersMessageCanBeLikedAndOwnCanBeDeleted() {
        openConversation();
        messageAction("Welcome to the forum.", 0);
        // Position 0 on the moderator's message likes it, which the toast "Liked" confirms.
        BackendTestSupport.idleUntil(() -> "Liked".equals(ShadowToast.getTextOfLatestToast()));

        messageAction("Thank you!", 1);
        // Position 1 on the member's own message deletes it, which leaves 1 row on screen and 1
        // message on the server.
        BackendTestSupport.idleUntil(() -> messages.getAdapter().getItemCount() == 1);
        assertEquals(1, messagesOnServer().size());
    }

    @Test
    public void aNewConversationFromAProfileOpensTheConversation() {
        Intent profile = new Intent(RuntimeEnvironment.getApplication(), ViewProfileActivity.class).putExtra("user_id", "2");
        ViewProfileActivity screen = Robolectric.buildActivity(ViewProfileActivity.class, profile).setup().get();
        // The button gets its click listener only after the profile has loaded, so the test waits
        // for that listener before clicking.
        BackendTestSupport.idleUntil(() -> screen.findViewById(R.id.btnSendMsg) != null && screen.findViewById(R.id.btnSendMsg).hasOnClickListeners());
        screen.findViewById(R.id.btnSendMsg).performClick();
        idle();

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("moderator", ((TextView) dialog.getCustomView().findViewById(R.id.tvRecipientConversation)).getText().toString());
        ((EditText) dialog.getCustomView().findViewById(R.id.edTitleConversation)).setText("Racing league");
        ((EditText) dialog.getCustomView().findViewById(R.id.edMessageConversation)).setText("Want to join?");
        // The Send button is found by its text among the dialog's views.
        find(dialog.getWindow().getDecorView(), Button.class, "Send").performClick();
        BackendTestSupport.idleUntil(() -> !dialog.isShowing());

        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(InboxDetailActivity.class.getName(), opened.getComponent().getClassName());
        int id = opened.getIntExtra(InboxFragment.EXTRA_ID, 0);
        // The new conversation's id comes from the Intent the profile started. Its first message
        // must be the text that was sent, compared after trimming whitespace from the body html.
        assertEquals("Want to join?", BackendTestSupport.await(InboxRepository.getInstance().getInboxDetail(id, 1, 20)).getItems().get(0).getMessage_body_html().trim());
    }

    @Test
    public void editMessageActivitySavesAnEditedTimelinePost() {
        // Parsed with the app's own Gson setup, so the post is built from the same JSON fields the
        // API uses.
        Commends.PostsBean post = GsonHelper.createGson().fromJson("{\"profile_post_id\":500,\"post_body\":\"Hello from my timeline\"}", Commends.PostsBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditMessageActivity.class).putExtra("dataTimeline", post);
        EditMessageActivity edit = Robolectric.buildActivity(EditMessageActivity.class, intent).setup().get();
        EditText content = edit.findViewById(R.id.edContentEditMessage);
        assertEquals("Hello from my timeline", content.getText().toString());
        content.setText("Hello again");
        edit.findViewById(R.id.btnUpdateEditMessage).performClick();
        BackendTestSupport.idleUntil(edit::isFinishing);

        // The result comes back under the same key, dataTimeline, as an EditCommentResponse that
        // carries the new post body.
        EditCommentResponse saved = shadowOf(edit).getResultIntent().getParcelableExtra("dataTimeline");
        assertEquals("Hello again", saved.getComment().getPostBody());
    }
}
