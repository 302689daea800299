/*
 * Drives the home tab with Robolectric against the backend that setUp starts before each test.
 * startHome reaches HomeFragment along the app's own start path. page picks one of the pager's
 * child fragments by class, and list takes that page's RecyclerView. Each test waits on the main
 * looper with idleUntil for an adapter count, a stopped spinner or a toast, then checks the
 * intents the screens started. Paging tests grow the threads table first so that a second page
 * exists. Offline tests call goOffline at a chosen point so that only the requests after it fail.
 */
package com.elrivia.diagnostic.home;

import static com.elrivia.diagnostic.home.HomeTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.testing.BackendTestSupport;
import com.elrivia.diagnostic.ui.app_manager.AppManagerActivity;
import com.elrivia.diagnostic.ui.detail.DetailItemActivity;
import com.elrivia.diagnostic.ui.home.HomeFragment;
import com.elrivia.diagnostic.ui.home.appnewupdate.AppUpdateFragment;
import com.elrivia.diagnostic.ui.home.discover.DiscoverFragment;
import com.elrivia.diagnostic.ui.home.feature.FeatureFragment;
import com.elrivia.diagnostic.ui.home.gamebygenre.GameByGenreActivity;
import com.elrivia.diagnostic.ui.home.gamenewupdate.GameNewFragment;
import com.elrivia.diagnostic.ui.search.SearchActivity;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1-4: the home tab, its four pages, and what Discover's rows open. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    /**
     * Set anew by setUp before each test, so a test can grow or read the backend's tables.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = BackendTestSupport.start();
    }

    /**
     * Scans the home fragment's child fragments in order and returns the first instance of type. A
     * page that has not been created yet fails with an AssertionError instead of giving null.
     */
    private static <T extends Fragment> T page(HomeFragment home, Class<T> type) {
        for (Fragment f : home.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type + " missing");
    }

    /**
     * Every page is looked up by the same rcvDiscover id, and getView is only usable once the
     * page's view exists.
     */
    private static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.rcvDiscover);
    }

    @Test
    public void pagesLoadWhenSelectedAndTheHeaderOpensSearchAndAppManager() {
        HomeFragment home = startHome();
        // Discover is page 0 and loads by itself. The three other pages must still be empty at
        // this point, which shows they load only when selected.
        BackendTestSupport.idleUntil(() -> count(list(page(home, DiscoverFragment.class))) > 0);
        Class<?>[] others = {FeatureFragment.class, GameNewFragment.class, AppUpdateFragment.class};
        for (Class<?> c : others) assertEquals(0, count(list(page(home, c.asSubclass(Fragment.class)))));
        ViewPager pager = home.getView().findViewById(R.id.vpHome);
        // Pager item p is checked against others[p - 1], so the pager order must be Feature,
        // GameNew, AppUpdate for each wait to watch the page just selected.
        for (int p = 1; p <= 3; p++) {
            pager.setCurrentItem(p);
            RecyclerView rv = list(page(home, others[p - 1].asSubclass(Fragment.class)));
            BackendTestSupport.idleUntil(() -> count(rv) > 0);
        }
        // The header's frameLayout starts SearchActivity and btnMenu starts AppManagerActivity.
        home.getView().findViewById(R.id.frameLayout).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(home.getActivity()).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity has already taken the SearchActivity intent off the queue, so
        // after idling the next call sees only the intent from btnMenu.
        shadowOf(Looper.getMainLooper()).idle();
        home.getView().findViewById(R.id.btnMenu).performClick();
        assertEquals(AppManagerActivity.class.getName(), shadowOf(home.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void discoverRowsOpenTheDetailAndTheGridsMoreOpensItsGenre() {
        HomeFragment home = startHome();
        RecyclerView rv = list(page(home, DiscoverFragment.class));
        BackendTestSupport.idleUntil(() -> count(rv) > 0);
        // Laying the list out binds Discover's rows, so the top-update section and its more button
        // exist as child views that findViewById can reach.
        layout(rv);
        View more = rv.findViewById(R.id.btnMoreTopUpdate);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        Intent genre = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(GameByGenreActivity.class.getName(), genre.getComponent().getClassName());
        // The more button passes the section's genre as EXTRA_VALUE, and for the seeded data that
        // genre is "Racing".
        assertEquals("Racing", genre.getStringExtra(GameByGenreActivity.EXTRA_VALUE));
        RecyclerView grid = rv.findViewById(R.id.rvTopUpdate);
        // The grid needs its own layout before its first cell exists. That cell opens
        // DetailItemActivity with the thread id as a string extra, "100" here.
        layout(grid).getChildAt(0).performClick();
        Intent detail = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(DetailItemActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("100", detail.getStringExtra("threadId"));
    }

    @Test
    public void discoverPagesOnScrollAndRefreshStartsOver() {
        // Thirty threads make the first page too small to hold them all, so scrolling to the end
        // has something more to load.
        growStore(backend.table("threads"), 30);
        HomeFragment home = startHome();
        DiscoverFragment discover = page(home, DiscoverFragment.class);
        RecyclerView rv = list(discover);
        BackendTestSupport.idleUntil(() -> count(rv) > 0);
        // first is the size after one page. After the refresh the list must be back to exactly
        // that size, not first plus another page.
        int first = count(rv);
        scrollToEnd(rv);
        BackendTestSupport.idleUntil(() -> count(rv) > first);
        SwipeRefreshLayout swipe = discover.getView().findViewById(R.id.swipeDiscover);
        pullToRefresh(swipe);
        BackendTestSupport.idleUntil(() -> !swipe.isRefreshing());
        assertEquals(first, count(rv));
    }

    @Test
    public void offlineRefreshShowsTheNetworkErrorAndStopsTheSpinner() {
        HomeFragment home = startHome();
        DiscoverFragment discover = page(home, DiscoverFragment.class);
        BackendTestSupport.idleUntil(() -> count(list(discover)) > 0);
        // Going offline only after the first load means the refresh request is the one that fails.
        BackendTestSupport.goOffline();
        SwipeRefreshLayout swipe = discover.getView().findViewById(R.id.swipeDiscover);
        pullToRefresh(swipe);
        shadowOf(Looper.getMainLooper()).idle();
        // A failed refresh must turn the spinner off and toast the network_error string.
        assertFalse(swipe.isRefreshing());
        assertEquals(home.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updatePagesShowAFailedLoadAsAToast() {
        HomeFragment home = startHome();
        // Going offline before page 3 is selected makes AppUpdateFragment's first load fail. The
        // test waits for any toast, then checks that the page's swipe layout stopped refreshing.
        BackendTestSupport.goOffline();
        ((ViewPager) home.getView().findViewById(R.id.vpHome)).setCurrentItem(3);
        BackendTestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertFalse(((SwipeRefreshLayout) page(home, AppUpdateFragment.class).getView().findViewById(R.id.swipeDiscover)).isRefreshing());
    }

    // slips: FeatureAdapter.addItems inserted the new total (RecyclerView inconsistency on page 2)
    @Test
    public void featurePagesAppendOnScroll() {
        growStore(backend.table("threads"), 30);
        HomeFragment home = startHome();
        ((ViewPager) home.getView().findViewById(R.id.vpHome)).setCurrentItem(1);
        RecyclerView rv = list(page(home, FeatureFragment.class));
        BackendTestSupport.idleUntil(() -> count(rv) > 0);
        // With 30 threads the first page is partial, so one scroll to the end must raise the count
        // above first.
        int first = count(rv);
        scrollToEnd(rv);
        BackendTestSupport.idleUntil(() -> count(rv) > first);
        layout(rv);
        // The list is laid out again after the append so its rows are rebound. The last laid-out
        // row must still open DetailItemActivity.
        layout(rv).getChildAt(rv.getChildCount() - 1).performClick();
        assertEquals(DetailItemActivity.class.getName(), shadowOf(home.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    // slips: presenters' clearListener disposed their container for good; the view models' requests
    // were disposed by the fragments' onDestroy, so a reused presenter / view model loaded nothing
    @Test
    public void reusedPresenterAndViewModelStillDeliver() {
        HomeFragment home = startHome();
        DiscoverFragment discover = page(home, DiscoverFragment.class);
        BackendTestSupport.idleUntil(() -> count(list(discover)) > 0);
        // onDestroy is called directly, without tearing down the views, and then loading is asked
        // for again. The presenter and view model must still deliver after the cleanup they do in
        // onDestroy.
        discover.onDestroy();
        discover.loadDataIfNeeded();
        SwipeRefreshLayout swipe = discover.getView().findViewById(R.id.swipeDiscover);
        // Discover's reload counts as done once its spinner stops.
        BackendTestSupport.idleUntil(() -> !swipe.isRefreshing());
        AppUpdateFragment updates = page(home, AppUpdateFragment.class);
        updates.onDestroy();
        // AppUpdate was never selected, so its list is still empty. A count above zero therefore
        // shows that the reused view model delivered.
        updates.loadIfNeeded();
        BackendTestSupport.idleUntil(() -> count(list(updates)) > 0);
    }
}
