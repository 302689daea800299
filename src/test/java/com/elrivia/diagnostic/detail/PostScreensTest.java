/*
 * Opens the reply screens with the same extras an alert would pass, from a plain caller activity
 * and against the local backend. loaded waits until a list holds at least the given number of rows
 * and lays it out. likes reads the like count of the first laid-out row. The user screen test
 * serves a fixed JSON body from a local HttpServer and points DetailUserActivity at it through the
 * "base" extra.
 */
package com.elrivia.diagnostic.detail;

import static com.elrivia.diagnostic.testing.BackendTestSupport.await;
import static com.elrivia.diagnostic.testing.BackendTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.remote.repository.CommentRepository;
import com.elrivia.diagnostic.testing.BackendTestSupport;
import com.elrivia.diagnostic.ui.detail.DemoYtubeActivity;
import com.elrivia.diagnostic.ui.detail.viewmorereply.ViewMoreReplyActivity;
import com.elrivia.diagnostic.ui.detail_user.DetailUserActivity;
import com.elrivia.diagnostic.ui.detailpost.DetailPostActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A profile post's replies (ViewMoreReplyActivity), a post's reply tree (DetailPostActivity) as alerts open them, and the screens nothing opens. */
@RunWith(RobolectricTestRunner.class)
public class PostScreensTest {

    @Before
    public void setUp() {
        BackendTestSupport.start();
    }

    /**
     * Starts the screen from a plain activity, then builds whatever activity that caller last
     * started, after checking its class.
     */
    private static <A extends Activity> A openFromAlert(Class<A> type, Intent extras) {
        Activity alerts = Screens.caller();
        alerts.startActivity(new Intent(alerts, type).putExtras(extras));
        return Screens.next(alerts, type);
    }

    /**
     * Waits for at least the given count, so extra rows do not stall the wait; the list is laid
     * out before it is returned.
     */
    private static RecyclerView loaded(Activity screen, int listId, int rows) {
        RecyclerView list = screen.findViewById(listId);
        idleUntil(() -> list.getAdapter().getItemCount() >= rows);
        return Screens.laidOut(list);
    }

    /**
     * Lays out the list again on each call, so child 0 is the top row as currently bound.
     */
    private static String likes(RecyclerView list) {
        return ((TextView) Screens.laidOut(list).getChildAt(0).findViewById(R.id.tvLikeCount)).getText().toString();
    }

    @Test
    public void profilePostRepliesSendAReplyAndAFailedLikeRestoresItsCount() {
        BackendTestSupport.signIn("admin", "admin-pass");
        // The "data" extra carries the profile post id as an int.
        ViewMoreReplyActivity replies = openFromAlert(ViewMoreReplyActivity.class, new Intent().putExtra("data", 500));
        RecyclerView list = loaded(replies, R.id.rcvViewMoreReply, 2);
        assertTrue(Screens.texts(list).toString(), Screens.texts(list).containsAll(java.util.List.of("Hello from my timeline", "Welcome!")));

        ((EditText) replies.findViewById(R.id.edReplyInbox)).setText("Nice timeline");
        // The wait lays out the list again on each poll, because the new row has to be bound
        // before its text can be found.
        replies.findViewById(R.id.imgSendReplyInbox).performClick();
        idleUntil(() -> Screens.texts(Screens.laidOut(list)).contains("Nice timeline"));

        assertEquals("1", likes(list));
        // Going offline makes the like request fail: the count first rises from "1" to "2" at
        // once, then goes back to "1" when the failure is handled.
        BackendTestSupport.goOffline();
        list.getChildAt(0).findViewById(R.id.llLikeCount).performClick();
        assertEquals("2", likes(list));
        idleUntil(() -> "1".equals(likes(list)));
    }

    @Test
    public void postReplyTreeFromAnAlertAndAReply() {
        BackendTestSupport.signIn("member", "member-pass");
        // The post and thread ids are passed as int extras, as the alert would pass them.
        DetailPostActivity post = openFromAlert(DetailPostActivity.class,
                new Intent().putExtra("post_id", 1001).putExtra("thread_id", 100).putExtra("thread_name", "Pixel Racer"));
        RecyclerView list = loaded(post, R.id.rvListComment, 2);
        assertTrue(Screens.texts(list).toString(), Screens.texts(list).contains("Thanks for the report."));

        ((EditText) post.findViewById(R.id.edtComment)).setText("Agreed, it runs well");
        post.findViewById(R.id.btnSendComment).performClick();
        idleUntil(() -> Screens.texts(Screens.laidOut(list)).contains("Agreed, it runs well"));
        // Page 1 of the reply tree, with a page size of 10, must now hold three items, showing the
        // new reply was stored on the backend and not only added to the list.
        assertEquals(3, await(CommentRepository.getInstance().getDetailPostList("1001", "100", 1, 10)).getItems().size());
    }

    /** Slip: the user's details were parsed but never shown. */
    @Test
    public void userScreenShowsTheLoadedUser() throws Exception {
        // Fixed reply with the user's name and message count; the avatar link is left empty.
        byte[] body = "{\"user_id\":7,\"username\":\"ann\",\"user_message_count\":12,\"links\":{\"avatar\":\"\"}}".getBytes("UTF-8");
        // Port 0 lets the system pick a free port; the port it picked is read back for the base
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The context "/" answers every path with the same body, so the screen's exact request
        // path does not matter.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            DetailUserActivity user = Robolectric.buildActivity(DetailUserActivity.class, new Intent(Screens.app(), DetailUserActivity.class)
                    .putExtra("base", "http://127.0.0.1:" + server.getAddress().getPort() + "/")).setup().get();
            // The username is expected in the btnLogin view.
            idleUntil(() -> "ann".equals(((TextView) user.findViewById(R.id.btnLogin)).getText().toString()));
            assertEquals("12", ((TextView) user.findViewById(R.id.tvMessage)).getText().toString());
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server listening.
            server.stop(0);
        }
    }

    @Test
    public void screensNothingOpensStillStart() {
        // Both screens are built and set up only, then checked for a visible view, to show they
        // start without any other screen opening them.
        DetailUserActivity user = Robolectric.buildActivity(DetailUserActivity.class,
                new Intent(Screens.app(), DetailUserActivity.class).putExtra("base", "http://127.0.0.1:9/")).setup().get();
        assertEquals(View.VISIBLE, user.findViewById(R.id.svAvatar).getVisibility());
        DemoYtubeActivity video = Robolectric.buildActivity(DemoYtubeActivity.class).setup().get();
        assertEquals(View.VISIBLE, video.findViewById(R.id.ytubeView).getVisibility());
    }
}
