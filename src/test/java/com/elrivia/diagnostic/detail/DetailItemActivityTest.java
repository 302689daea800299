/*
 * Drives the game detail screen for thread "100" under Robolectric, against the local backend that
 * BackendTestSupport.start brings up before each test. WorkManager is set up so that enqueued work
 * never runs. Each test opens the screen through Screens, which launches DetailItemActivity from a
 * plain caller activity and waits until the title has text. Tests then read views, click header
 * buttons and check the intents or dialogs those buttons produce. The like and download tests also
 * read their results back through CommentRepository or WorkManager, not only from views.
 */
package com.elrivia.diagnostic.detail;

import static com.elrivia.diagnostic.testing.BackendTestSupport.await;
import static com.elrivia.diagnostic.testing.BackendTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.Commends;
import com.elrivia.diagnostic.data.services.worker.DownloadWorkManager;
import com.elrivia.diagnostic.remote.repository.CommentRepository;
import com.elrivia.diagnostic.testing.BackendTestSupport;
import com.elrivia.diagnostic.ui.detail.DetailItemActivity;
import com.elrivia.diagnostic.ui.detail.download.LinksDownloadActivity;
import com.elrivia.diagnostic.ui.dialog.DocumentGameStatusDialog;
import com.elrivia.diagnostic.ui.home.gamebygenre.GameByGenreActivity;
import com.elrivia.diagnostic.ui.main.MainPresenter;
import com.elrivia.diagnostic.utils.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** The game screen (DetailItemActivity) and its Detail tab, opened as a list row opens it. */
@RunWith(RobolectricTestRunner.class)
public class DetailItemActivityTest {

    /**
     * Runs before every test, so each starts with a fresh backend and an empty WorkManager; any
     * unique work such as "100" is then only what the test itself enqueues.
     */
    @Before
    public void setUp() {
        BackendTestSupport.start();
        // Cancels and prunes work left by an earlier test, and installs an executor that drops
        // every task, so downloads stop once they are enqueued.
        Screens.workManagerWithoutWorkers();
    }

    @Test
    public void headerAndEveryBlockTypeOfTheDetailTab() {
        // openDetail returns only after tvTitle has text, so the header fields read next are
        // already bound.
        DetailItemActivity detail = Screens.openDetail("100");
        assertEquals("1.2.0", ((TextView) detail.findViewById(R.id.tvVersion)).getText().toString());
        assertEquals("Tested", ((TextView) detail.findViewById(R.id.tvGameStatus)).getText().toString());

        // laidOut measures the list at 1080 by 20000 pixels; without a layout pass the
        // RecyclerView has no child views to read texts from.
        RecyclerView blocks = Screens.laidOut(detail.findViewById(R.id.rcvList));
        Set<Integer> types = new TreeSet<>();
        // Asks the adapter for every position, not only the laid-out rows, and the TreeSet keeps
        // each distinct view type once, so repeats and row order do not affect the comparison.
        for (int i = 0; i < blocks.getAdapter().getItemCount(); i++) types.add(blocks.getAdapter().getItemViewType(i));
        // document, grid, info, link buttons, list, note, slider, text, video, ads small/large, flag row, script
        assertEquals(new TreeSet<>(List.of(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12)), types);
        // texts collects only visible TextViews, so a block that is bound but hidden would fail
        // these checks.
        List<String> shown = Screens.texts(blocks);
        assertTrue(shown.toString(), shown.contains("Needs 100 MB free"));           // note
        assertTrue(shown.toString(), shown.contains("#racing"));                     // link buttons
        assertTrue(shown.toString(), shown.contains("How to install an XAPK"));      // document
        assertTrue(shown.toString(), shown.contains("Works offline"));               // text, before content
        assertTrue(shown.toString(), shown.contains("Dungeon Tiles"));               // grid / list of the developer's games
    }

    @Test
    public void headerButtonsOpenLinksDeveloperGamesStatusAndShare() {
        // Loads the document status text into preferences before the screen opens; the wait ends
        // once "sp_document_game_status" is stored, so the status dialog has text to show.
        new MainPresenter().loadDocumentStatus();
        idleUntil(() -> AppPreferences.getInstance().getString("sp_document_game_status") != null);
        DetailItemActivity detail = Screens.openDetail("100");

        detail.findViewById(R.id.btnDowload).performClick();
        // Screens.started asserts that the last started intent targets the class, and takes it off
        // the queue, so each later started call sees the following start.
        assertEquals("100", Screens.started(detail, LinksDownloadActivity.class).getStringExtra("id_post"));   // was never put

        detail.findViewById(R.id.tvCreatorName).performClick();
        // The genre screen must receive exactly the creator name shown in the header, as its
        // EXTRA_VALUE.
        assertEquals(((TextView) detail.findViewById(R.id.tvCreatorName)).getText().toString(),
                Screens.started(detail, GameByGenreActivity.class).getStringExtra(GameByGenreActivity.EXTRA_VALUE));

        detail.findViewById(R.id.llGameStatus).performClick();
        // Idles the main looper so the dialog fragment transaction commits before the lookup by
        // tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment status = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("DocumentGameStatusDialog");
        assertTrue(status instanceof DocumentGameStatusDialog);
        assertEquals("Tested by the team", ((TextView) status.getDialog().findViewById(R.id.tvTrust)).getText().toString());

        detail.findViewById(R.id.btnShare).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Sharing goes through a chooser, so the actual share intent sits inside the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("100"));
    }

    @Test
    public void likingTheThreadAfterComingBackLikesItsFirstPost() {
        // A signed-in user is needed for the like to be sent as that user.
        BackendTestSupport.signIn("admin", "admin-pass");
        ActivityController<DetailItemActivity> screen = Screens.detail("100");
        // Runs the stop/restart cycle before the click, so the like is sent from a screen that has
        // been stopped and restarted.
        screen.pause().stop().restart().start().resume();          // another screen was opened and closed
        screen.get().findViewById(R.id.like_heart).performClick();
        // Passes only when the backend reports the thread's first post as liked; firstPost throws
        // if page 1 has no first post.
        idleUntil(() -> firstPost().isPostIsLiked());
    }

    @Test
    public void aRunningDownloadShowsProgressAndCancelKeepsTheInstallEvents() throws Exception {
        // Enqueues unique work named "100" before the screen opens; since no worker runs, the work
        // stays pending and the screen shows it as in progress.
        DownloadWorkManager.getInstance().startDownload(Screens.app(), "100", "100", "Pixel Racer", "x", 0, "pr-direct");
        DetailItemActivity detail = Screens.openDetail("100");
        View progress = detail.findViewById(R.id.button_progress_3);
        idleUntil(() -> progress.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.btnDowload).getVisibility());

        // Clicking the progress view cancels the download; the wait ends when the download button
        // is shown again.
        progress.performClick();
        idleUntil(() -> detail.findViewById(R.id.btnDowload).getVisibility() == View.VISIBLE);
        // The future from getWorkInfosForUniqueWork is blocked on with get, and the first WorkInfo
        // belongs to the cancelled request.
        assertEquals(WorkInfo.State.CANCELLED, WorkManager.getInstance(detail).getWorkInfosForUniqueWork("100").get().get(0).getState());
        // BaseDownloadActivity's install dialog listens on this registration
        assertTrue(EventBus.getDefault().isRegistered(detail));
    }

    /**
     * Fetches page 1 of thread "100"'s comments in "natural" order and returns the post flagged as
     * first post, or throws an AssertionError if none has the flag.
     */
    private static Commends.PostsBean firstPost() {
        for (Commends.PostsBean p : await(CommentRepository.getInstance().listCommends("100", 1, "natural", "0", "20")).getPosts()) {
            if (p.isPostIsFirstPost()) return p;
        }
        throw new AssertionError("no first post");
    }
}
