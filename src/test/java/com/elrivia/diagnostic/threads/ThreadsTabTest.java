/*
 * Drives the first bottom tab of MainActivity under Robolectric. The tab's ViewPager vpHome has
 * three pages, game ranking, app ranking and categories, and each page holds an rcvDiscover list
 * inside a swipeDiscover refresh layout. setUp reseeds the backend before opening the tab, so rows
 * show seed data; a test that edits backend tables calls openTab again to load the edited data.
 * Pull-to-refresh is fired by calling the layout's private mListener through reflection.
 * Navigation is checked through the Intents the shadowed activity records.
 */
package com.elrivia.diagnostic.threads;

import static com.elrivia.diagnostic.alert.AppTabs.idle;
import static com.elrivia.diagnostic.alert.AppTabs.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.alert.AppTabs;
import com.elrivia.diagnostic.testing.BackendTestSupport;
import com.elrivia.diagnostic.ui.app_manager.AppManagerActivity;
import com.elrivia.diagnostic.ui.detail.DetailItemActivity;
import com.elrivia.diagnostic.ui.home.HomePagerAdapter;
import com.elrivia.diagnostic.ui.home.gamebygenre.GameByGenreActivity;
import com.elrivia.diagnostic.ui.main.MainActivity;
import com.elrivia.diagnostic.ui.search.SearchActivity;
import com.elrivia.diagnostic.ui.threads.ThreadsFragment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Bottom tab 1: game and app rankings, categories, and the header buttons. */
@RunWith(RobolectricTestRunner.class)
public class ThreadsTabTest {
    private MainActivity main;
    private View tab;
    private ViewPager pages;

    /**
     * Kept so tests can edit the seeded tables before the tab loads them.
     */
    private backend.Backend backend;

    @Before
    public void setUp() {
        backend = BackendTestSupport.start();
        openTab();
    }

    private void openTab() {
        main = AppTabs.openTab(1);
        // The fragment's view is read right after openTab returns, so the fragment must already
        // have built its view by then.
        tab = AppTabs.tabFragment(main, ThreadsFragment.class).getView();
        pages = tab.findViewById(R.id.vpHome);
    }

    private RecyclerView page(int position) {
        // Takes the list from the fragment the adapter returns for a position; its view must
        // already exist, and page(2) is read before that page is selected.
        return ((HomePagerAdapter) pages.getAdapter()).getItem(position).getView().findViewById(R.id.rcvDiscover);
    }

    @Test
    public void gameRankingShowsGamesBestFirstRefreshesAndARowOpensTheDetail() throws Exception {
        RecyclerView games = page(0);
        AppTabs.awaitRows(games, 2);
        // Each row's text begins with its rank, so a startsWith check on "1\n" and "2\n" pins
        // Pixel Racer above Dungeon Tiles.
        assertTrue(AppTabs.texts(row(games, "Pixel Racer")).startsWith("1\n"));
        assertTrue(AppTabs.texts(row(games, "Dungeon Tiles")).startsWith("2\n"));

        // SwipeRefreshLayout keeps its listener in the private field mListener, so reflection is
        // used to fire a refresh without a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout swipe = ((View) games.getParent()).findViewById(R.id.swipeDiscover);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        BackendTestSupport.idleUntil(() -> !swipe.isRefreshing());
        // Still two rows after the refresh, so a refresh replaces the list rather than appending a
        // second copy.
        assertEquals(2, games.getAdapter().getItemCount());

        row(games, "Pixel Racer").performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailItemActivity.class.getName(), detail.getComponent().getClassName());
        // A row click starts DetailItemActivity with the thread id as the String extra "threadId".
        assertEquals("100", detail.getStringExtra("threadId"));
    }

    @Test
    public void theGameRankingAppendsItsNextPageOnScrollWithoutRepeats() {
        // Deep copies of the first seeded thread, with ids 1000 to 1022 and titles Racer 0 to
        // Racer 22, bring the table from 2 to 25 games; every other field is copied unchanged.
        for (int k = 0; k < 23; k++) { // copies of Pixel Racer (same rating, new ids): 25 games
            JsonObject copy = backend.table("threads").get(0).getAsJsonObject().deepCopy();
            copy.addProperty("thread_id", 1000 + k);
            copy.addProperty("title", "Racer " + k);
            backend.table("threads").add(copy);
        }
        // Reopens the tab so the ranking loads from the enlarged table; the first load shows 10
        // rows.
        openTab();
        RecyclerView games = page(0);
        AppTabs.awaitRows(games, 10);
        assertEquals(10, games.getAdapter().getItemCount());
        // Scrolling to the tenth row (position 9) triggers the next page, after which 20 rows must
        // be present.
        games.scrollToPosition(9);
        idle();
        AppTabs.awaitRows(games, 20);
        // Row i must show Racer i-1 for i from 1 to 19, so the appended page neither repeats nor
        // skips a copy. Each row is scrolled to first because findViewHolderForAdapterPosition
        // returns null for rows that are not laid out.
        for (int i = 1; i < 20; i++) {
            games.scrollToPosition(i);
            idle();
            assertTrue(AppTabs.texts(games.findViewHolderForAdapterPosition(i).itemView).contains("\nRacer " + (i - 1) + "\n"));
        }
    }

    @Test
    public void appRankingLoadsWhenItsTabIsSelected() {
        RecyclerView apps = page(1);
        idle();
        // The app ranking stays empty until its page is selected, so it does not load along with
        // the first page.
        assertEquals(0, apps.getAdapter().getItemCount());
        pages.setCurrentItem(1);
        AppTabs.awaitRows(apps, 2);
        assertTrue(AppTabs.texts(row(apps, "Photo Frame")).startsWith("1\n"));
        assertTrue(AppTabs.texts(row(apps, "Note Keeper")).startsWith("2\n"));
    }

    @Test
    public void categoriesLoadWhenSelectedAndATileOpensItsGenre() {
        RecyclerView categories = page(2);
        pages.setCurrentItem(2);
        AppTabs.awaitRows(categories, 2);
        View games = row(categories, "Games");
        // Each category row holds a nested RecyclerView of genre tiles, found by searching the
        // row's view tree.
        RecyclerView tiles = find(games);
        row(tiles, "Racing").performClick();

        Intent genre = shadowOf(main).getNextStartedActivity();
        assertEquals(GameByGenreActivity.class.getName(), genre.getComponent().getClassName());
        // The genre screen receives title and value both "Racing", slug "threads" and key "genre".
        assertEquals("Racing", genre.getStringExtra(GameByGenreActivity.EXTRA_TITLE));
        assertEquals("Racing", genre.getStringExtra(GameByGenreActivity.EXTRA_VALUE));
        assertEquals("threads", genre.getStringExtra(GameByGenreActivity.EXTRA_SLUG));
        assertEquals("genre", genre.getStringExtra(GameByGenreActivity.EXTRA_KEY));
    }

    /** Slip: offline, pulling the categories to refresh left the spinner turning. */
    @Test
    public void offlineACategoriesRefreshStopsItsSpinner() throws Exception {
        RecyclerView categories = page(2);
        pages.setCurrentItem(2);
        AppTabs.awaitRows(categories, 2);
        BackendTestSupport.goOffline();
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout swipe = ((View) categories.getParent()).findViewById(R.id.swipeDiscover);
        // The spinner is switched on by hand because calling the listener directly does not start
        // it the way a swipe would; the offline failure must switch it off again.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        idle();
        assertEquals(main.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void theHeaderButtonsOpenTheAppManagerAndSearch() {
        tab.findViewById(R.id.btnMenu).performClick();
        assertEquals(AppManagerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        idle(); // ButterKnife takes one click a frame
        tab.findViewById(R.id.frameLayout).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineTheRankingsSayTheNetworkIsDown() {
        BackendTestSupport.goOffline();
        // Going offline before the app ranking is first selected makes its first load fail, so the
        // network_error toast shows and the list stays empty.
        pages.setCurrentItem(1);
        idle();
        assertEquals(main.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, page(1).getAdapter().getItemCount());
    }

    /**
     * Depth-first search that returns the first RecyclerView in the tree, counting the view
     * itself, or null if there is none.
     */
    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
