/*
 * Starts the forum, news and genre screens the way ForumsFragment's adapters would: each screen's
 * static start method is called on a plain host activity, then the activity the host last started
 * is built. Forum data comes from the local backend through ApiClient and ThreadRepository.
 * Fragment tests add ForumsFragment or FeaturedFragment to a bare FragmentActivity with commitNow.
 * They then wait on row counts from HomeTestSupport while driving paging, pull-to-refresh, a
 * direct showGenres call and a detach and attach of the view.
 */
package com.elrivia.diagnostic.home;

import static com.elrivia.diagnostic.home.HomeTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.alert.AppTabs;
import com.elrivia.diagnostic.data.model.forums.LastPost;
import com.elrivia.diagnostic.data.model.forums.Category;
import com.elrivia.diagnostic.network.api.ApiClient;
import com.elrivia.diagnostic.remote.repository.ThreadRepository;
import com.elrivia.diagnostic.testing.BackendTestSupport;
import com.elrivia.diagnostic.ui.detail.DetailItemActivity;
import com.elrivia.diagnostic.ui.home.categorydetail.CategoryDetailActivity;
import com.elrivia.diagnostic.ui.home.detai.DetailForumNewsActivity;
import com.elrivia.diagnostic.ui.home.detai.DetailForumsActivity;
import com.elrivia.diagnostic.ui.home.detai.DetailNewsActivity;
import com.elrivia.diagnostic.ui.home.detai.TopUpdatedActivity;
import com.elrivia.diagnostic.ui.home.fragment.FeaturedFragment;
import com.elrivia.diagnostic.ui.home.fragment.ForumsFragment;

import backend.Backend;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 8: the screens ForumsFragment's adapters open (nothing adds ForumsFragment), started with the
 * Intents their start methods build from the data the fragment loads.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumScreensTest {
    private Activity host;
    private Backend backend;

    @Before
    public void setUp() {
        backend = BackendTestSupport.start();
        // A plain activity on which start methods are called; its queue of started intents is read
        // by open.
        host = Robolectric.setupActivity(Activity.class);
    }

    /**
     * Takes the host's last started intent, checks its class and builds the activity from it, so
     * each start call is followed by exactly one open.
     */
    private <T extends Activity> T open(Class<T> type) {
        Intent i = shadowOf(host).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    /**
     * Returns the first forum whose links layout equals the given value, or fails with that value
     * if none does.
     */
    private Category.ItemBean forum(String layout) {
        for (Category.ItemBean f : BackendTestSupport.await(ApiClient.createAppService().getForums("")).getForums())
            if (f.getLinks().getLayout().equals(layout)) return f;
        throw new AssertionError(layout);
    }

    @Test
    public void forumThreadsOpenTheirDetail() {
        Category.ItemBean games = forum("game");
        // The forum id is an int on the model but is passed as a string.
        DetailForumsActivity.start(host, String.valueOf(games.getForum_id()), games.getForum_title());
        DetailForumsActivity a = open(DetailForumsActivity.class);
        RecyclerView rv = a.findViewById(R.id.rvListDetailForums);
        // Rows exist only after the load finishes and the list is laid out; child 0 is the first
        // thread.
        BackendTestSupport.idleUntil(() -> count(rv) == 2);
        layout(rv).getChildAt(0).performClick();
        assertEquals(DetailItemActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newsForumOpensANewsThreadAndItsCommentList() {
        DetailForumNewsActivity.start(host, forum("news"));
        DetailForumNewsActivity news = open(DetailForumNewsActivity.class);
        RecyclerView rv = news.findViewById(R.id.rvListForumNews);
        BackendTestSupport.idleUntil(() -> count(rv) == 2);
        layout(rv).getChildAt(0).performClick();
        Intent i = shadowOf(news).getNextStartedActivity();
        assertEquals(DetailNewsActivity.class.getName(), i.getComponent().getClassName());
        // Built from the intent the news row started, so it receives the thread the row carried.
        DetailNewsActivity a = Robolectric.buildActivity(DetailNewsActivity.class, i).setup().get();
        // the seed's news threads hold only their first post, which the comment list leaves out
        BackendTestSupport.idleUntil(() -> a.findViewById(R.id.tvEmpty).getVisibility() == android.view.View.VISIBLE);
        assertEquals(0, count(a.findViewById(R.id.rvListComment)));
    }

    @Test
    public void forumsRefreshAfterPagingShowsTheFirstPageOnce() {
        // The threads table is grown before the fragment loads, so that scrolling to the end has a
        // further page to fetch.
        growStore(backend.table("threads"), 30);
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ForumsFragment forums = new ForumsFragment();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, forums).commitNow();
        RecyclerView rv = forums.getView().findViewById(R.id.rcvForum);
        BackendTestSupport.idleUntil(() -> count(rv) > 5);
        // The row count after the first page, which the refresh must restore.
        int first = count(rv);
        scrollToEnd(rv);
        BackendTestSupport.idleUntil(() -> count(rv) > first);
        SwipeRefreshLayout swipe = forums.getView().findViewById(R.id.swRefresh);
        pullToRefresh(swipe);
        BackendTestSupport.idleUntil(() -> !swipe.isRefreshing());
        // Equal counts show the refresh replaced the list with page 1 rather than adding it again
        // after the paged rows.
        assertEquals(first, count(rv));
    }

    /** Slips: the count left out one of the five fixed rows, and new genres redrew only the first genre row. */
    @Test
    public void forumsListShowsNewGenresInBothBlocksAndThePagesLastPost() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ForumsFragment forums = new ForumsFragment();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, forums).commitNow();
        RecyclerView rv = forums.getView().findViewById(R.id.rcvForum);
        BackendTestSupport.idleUntil(() -> count(rv) > 5);
        layout(rv);
        // Renames genre 1 in the backend table directly; the next fetch returns the new title.
        backend.table("genres").get(1).getAsJsonObject().addProperty("title", "Puzzle picks");
        // showGenres is called with a fresh fetch, so the adapter must redraw its genre rows from
        // new data.
        forums.showGenres(BackendTestSupport.await(ThreadRepository.getInstance().getItemGenres(100L, 1)));
        // The row at adapter position 2 is expected to show the renamed genre.
        assertTrue(AppTabs.texts(layout(rv).findViewHolderForAdapterPosition(2).itemView).contains("Puzzle picks"));
        // The last thread of page 1, with a page size of 20, is expected in the list's final row.
        List<LastPost.Results> posts = BackendTestSupport.await(ApiClient.createAppService().getLatestThreads(1, 20)).getThreads();
        LastPost.Results last = posts.get(posts.size() - 1);
        int end = count(rv) - 1;
        // Scrolls first, so the final position is bound and findViewHolderForAdapterPosition does
        // not return null.
        rv.scrollToPosition(end);
        String lastRow = AppTabs.texts(layout(rv).findViewHolderForAdapterPosition(end).itemView);
        // The row shows the thread's name when it is set and not empty, and its thread_title
        // otherwise.
        assertTrue(lastRow, lastRow.contains(last.getName() != null && !last.getName().isEmpty() ? last.getName() : last.getThread_title()));
    }

    @Test
    public void featuredListLoadsAgainWhenItsViewIsRecreated() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FeaturedFragment featured = new FeaturedFragment();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, featured).commitNow();
        BackendTestSupport.idleUntil(() -> count(featured.getView().findViewById(R.id.rvListFeature)) > 0);
        // Detaching destroys the fragment's view and attaching creates a new one, which must load
        // its list again rather than stay empty.
        a.getSupportFragmentManager().beginTransaction().detach(featured).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(featured).commitNow();
        BackendTestSupport.idleUntil(() -> count(featured.getView().findViewById(R.id.rvListFeature)) > 0);
    }

    @Test
    public void genreBlockMoreListsItsGenres() {
        // Starts the genre screen with the items of the first genre block.
        CategoryDetailActivity.start(host, BackendTestSupport.await(ThreadRepository.getInstance().getItemGenres(100L, 1)).get(0).getItems());
        CategoryDetailActivity a = open(CategoryDetailActivity.class);
        assertEquals(2, count(a.findViewById(R.id.rcvDetailCategory)));
        // Builds TopUpdatedActivity without an intent, to check that it starts at all.
        Robolectric.buildActivity(TopUpdatedActivity.class).setup();
    }
}
