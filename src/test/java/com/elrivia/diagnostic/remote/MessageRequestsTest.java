/*
 * Exercises alerts and conversations for "member", whom setUp signs in after reseeding the backend
 * so the seeded counts start the same in every test. Alerts are listed through InboxRepository,
 * while unread counts and marking go through NotifyRepository. Conversations are created, replied
 * to, edited and listed through InboxRepository. Each call is awaited before the next, so the
 * backend has applied every write before it is read back.
 */
package com.elrivia.diagnostic.remote;

import static com.elrivia.diagnostic.testing.BackendTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elrivia.diagnostic.data.model.AlertData;
import com.elrivia.diagnostic.network.response.InboxDetailResponse;
import com.elrivia.diagnostic.remote.repository.InboxRepository;
import com.elrivia.diagnostic.remote.repository.NotifyRepository;
import com.elrivia.diagnostic.testing.BackendTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Alerts (MessageApi, NotificationApi) and conversations (MessageApi) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessageRequestsTest {

    private final InboxRepository inbox = InboxRepository.getInstance();

    @Before
    public void setUp() {
        BackendTestSupport.start();
        BackendTestSupport.signIn("member", "member-pass");
    }

    @Test
    public void alertsAreNewestFirstAndMarkingOneReadLowersTheCount() {
        // Page 1 at 20 per page holds all nine seeded alerts for member, newest first.
        List<AlertData> alerts = await(inbox.getAlerts(1, 20)).getAlertList();
        assertEquals(9, alerts.size());
        assertEquals("conversation_message", alerts.get(0).getContentType());
        assertEquals("moderator", alerts.get(0).getCreatorUsername());
        assertEquals(4, await(NotifyRepository.getInstance().getUnreadNotifications()).getAlertsUnread());
        // Marking the "post" alert with id 1002 as read lowers the unread count by one, from 4 to
        // 3.
        await(NotifyRepository.getInstance().markNotifyRead("post", 1002L));
        assertEquals(3, await(NotifyRepository.getInstance().getUnreadNotifications()).getAlertsUnread());
    }

    @Test
    public void newConversationMessageAndEditAreReadBack() {
        // The new conversation's id comes from the create response and is reused. getMessageReply
        // adds a message and getMessage replaces a message body by id, as the reads below show.
        int id = await(inbox.createConversation("Question", "moderator", "Is the VIP link up?")).getConversation().getConversation_id();
        await(inbox.getMessageReply(id, "Second line"));
        List<InboxDetailResponse.ItemsBean> messages = await(inbox.getInboxDetail(id, 1, 10)).getItems();
        // Messages are listed newest first, so item 0 is the reply just added, not the opening
        // message.
        assertEquals("Second line", messages.get(0).getMessage_body_html());
        await(inbox.getMessage(messages.get(0).getMessage_id(), "Second line, edited"));
        assertEquals("Second line, edited", await(inbox.getInboxDetail(id, 1, 10)).getItems().get(0).getMessage_body_html());
        // The freshly created conversation heads page 1 of the inbox.
        assertEquals(id, await(inbox.getInbox(1, 10)).getItems().get(0).getConversation_id());
    }

    @Test
    public void otherPeoplesConversationsAreRefused() {
        // Signing in again as devstudio replaces the current user. Reading conversation 700 is
        // refused with a "could not be found" message, so the test matches on that text;
        // fail-on-success uses AssertionError, which the RuntimeException catch does not swallow.
        BackendTestSupport.signIn("devstudio", "dev-pass");
        try {
            await(inbox.getInboxDetail(700, 1, 10));
            throw new AssertionError("must be refused");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().contains("could not be found"));
        }
    }
}
