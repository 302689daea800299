/*
 * Covers search, a creator's threads in LoadMoreActivity and the genre list, each against a
 * backend whose threads table setUp grows to 50 by copying the first seeded game. Tests start an
 * activity directly or from the intent the previous screen recorded, and wait on adapter counts
 * with idleUntil. next pops the next started intent and checks its target. The search and creator
 * lists fill 20 rows per page, so the paging waits step from 20 to 40.
 */
package com.elrivia.diagnostic.home;

import static com.elrivia.diagnostic.home.HomeTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.testing.BackendTestSupport;
import com.elrivia.diagnostic.ui.detail.DetailItemActivity;
import com.elrivia.diagnostic.ui.home.gamebygenre.GameByGenreActivity;
import com.elrivia.diagnostic.ui.more.LoadMoreActivity;
import com.elrivia.diagnostic.ui.search.SearchActivity;

import backend.Backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Jobs 5-7: search, LoadMoreActivity (a creator's threads) and GameByGenreActivity. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndListsTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = BackendTestSupport.start();
        // Fifty threads, mostly copies of the first game, give the "pixel" search and the creator
        // list more than one page.
        growStore(backend.table("threads"), 50);
    }

    private static Intent next(android.app.Activity a, Class<?> expected) {
        // Takes the intent off the queue, so each call sees the next one started.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    // slips: pages above 1 were dropped; SearAdapter inserted the new total; an empty page 1 kept the
    // old rows; onRestart asked for page 0
    @Test
    public void searchAsTypedPagesClearsOnNoMatchAndOpensRows() {
        // The controller is kept so the activity can later be taken through stop and restart.
        ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity a = c.get();
        RecyclerView rv = a.findViewById(R.id.rvListSearch);
        ((EditText) a.findViewById(R.id.edtSearch)).setText("pixel");
        BackendTestSupport.idleUntil(() -> count(rv) == 20);
        scrollToEnd(rv);
        BackendTestSupport.idleUntil(() -> count(rv) == 40);
        layout(rv);
        // After the restart the list loads again from page 1, so the count drops from 40 back to
        // 20.
        c.pause().stop().restart().start().resume();
        BackendTestSupport.idleUntil(() -> count(rv) == 20);

        View row = layout(rv).getChildAt(0);
        row.performClick();
        assertNotNull(next(a, DetailItemActivity.class).getStringExtra("threadId"));
        row.findViewById(R.id.btnDowload).performClick();
        assertEquals("com.elrivia.diagnostic.ui.detail.download.LinksDownloadActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        row.findViewById(R.id.tvCreatorName).performClick();
        Intent creator = next(a, LoadMoreActivity.class);
        // The creator link starts LoadMoreActivity with type 1, the same type
        // creatorsThreadsPageOnScroll starts it with.
        assertEquals(1, creator.getIntExtra("type", 0));

        ((EditText) a.findViewById(R.id.edtSearch)).setText("nothing like this");
        // A query with no match must empty the list and show tvEmpty, not keep the earlier rows.
        BackendTestSupport.idleUntil(() -> count(rv) == 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvEmpty).getVisibility());
    }

    @Test
    public void resultsCreatorListsTheCreatorsThreads() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView results = search.findViewById(R.id.rvListSearch);
        ((EditText) search.findViewById(R.id.edtSearch)).setText("note keeper");
        // Exactly one thread matches "note keeper". Its creator is admin, whose threads must be
        // listed in this order.
        BackendTestSupport.idleUntil(() -> count(results) == 1);
        TextView creator = layout(results).getChildAt(0).findViewById(R.id.tvCreatorName);
        assertEquals("admin", creator.getText().toString());
        creator.performClick();

        LoadMoreActivity list = Robolectric.buildActivity(LoadMoreActivity.class, next(search, LoadMoreActivity.class)).setup().get();
        RecyclerView threads = list.findViewById(R.id.rvListLoadMore);
        BackendTestSupport.idleUntil(() -> count(threads) > 0);
        List<String> titles = new ArrayList<>();
        for (int k = 0; k < layout(threads).getChildCount(); k++) titles.add(((TextView) threads.getChildAt(k).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(Arrays.asList("Note Keeper", "Photo Frame"), titles);
    }

    @Test
    public void creatorsThreadsPageOnScroll() {
        JsonArray posts = backend.table("posts");
        for (JsonElement t : backend.table("threads")) {       // the grown copies of Pixel Racer get its first post, by devstudio
            int id = t.getAsJsonObject().get("thread_id").getAsInt();
            // Seeded threads have ids below 1000, so only the copies get a post. Each copy's post
            // id is 9000 plus its thread id; for example, thread 1003 gets post 10003.
            if (id < 1000) continue;
            JsonObject first = posts.get(0).getAsJsonObject().deepCopy();
            first.addProperty("post_id", 9000 + id);
            first.addProperty("thread_id", id);
            posts.add(first);
        }
        android.app.Activity host = Robolectric.setupActivity(android.app.Activity.class);
        LoadMoreActivity.start(host, "devstudio", "4", "", "", 1);
        Intent i = shadowOf(host).getNextStartedActivity();
        LoadMoreActivity a = Robolectric.buildActivity(LoadMoreActivity.class, i).setup().get();
        RecyclerView rv = a.findViewById(R.id.rvListLoadMore);
        // Before the backfill, the copies had no first post, so devstudio would not have had 40
        // threads to page through.
        BackendTestSupport.idleUntil(() -> count(rv) == 20);
        scrollToEnd(rv);
        BackendTestSupport.idleUntil(() -> count(rv) == 40);
        layout(rv).getChildAt(0).performClick();
        next(a, DetailItemActivity.class);
    }

    // slip: type 1 left its spinners on after a failed load
    @Test
    public void creatorsThreadsFailureStopsTheSpinners() {
        // The backend is offline from the start, so the first load fails. The wait ends only once
        // both the swipe spinner and the shimmer are off, and then the bottom progress bar must be
        // hidden too.
        BackendTestSupport.goOffline();
        android.app.Activity host = Robolectric.setupActivity(android.app.Activity.class);
        LoadMoreActivity.start(host, "devstudio", "4", "", "", 1);
        Intent i = shadowOf(host).getNextStartedActivity();
        LoadMoreActivity a = Robolectric.buildActivity(LoadMoreActivity.class, i).setup().get();
        SwipeRefreshLayout swipe = a.findViewById(R.id.swRefresh);
        BackendTestSupport.idleUntil(() -> !swipe.isRefreshing() && a.findViewById(R.id.shimmerGameByGenre).getVisibility() != View.VISIBLE);
        assertNotEquals(View.VISIBLE, a.findViewById(R.id.progresbar).getVisibility());
    }

    // slip: the retry button did nothing
    @Test
    public void genreListRetriesAfterAFailure() {
        BackendTestSupport.goOffline();
        android.app.Activity host = Robolectric.setupActivity(android.app.Activity.class);
        GameByGenreActivity.launch("Racing", host, "Racing", "threads", "genre");
        Intent i = shadowOf(host).getNextStartedActivity();
        GameByGenreActivity a = Robolectric.buildActivity(GameByGenreActivity.class, i).setup().get();
        View retry = a.findViewById(R.id.btnAgainGameByGenre);
        // Offline, the first load fails and the retry button appears.
        BackendTestSupport.idleUntil(() -> retry.getVisibility() == View.VISIBLE);
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow ConnectivityManager is set to report a connected Wi-Fi network before the
        // click, so the retry goes ahead.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        retry.performClick();
        // The button hides as soon as it is clicked, before the reload finishes.
        assertEquals(View.GONE, retry.getVisibility());
        RecyclerView rv = a.findViewById(R.id.rcvGameByGenre);
        BackendTestSupport.idleUntil(() -> count(rv) == 10);
        layout(rv).getChildAt(0).performClick();
        next(a, DetailItemActivity.class);
    }
}
