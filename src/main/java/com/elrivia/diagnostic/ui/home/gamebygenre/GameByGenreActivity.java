/*
 * Shows a scrolling, paged list of threads filtered by a key/value pair (default key "genre",
 * default slug "game"), fetched through GameByGenrePresenter. onCreate reads the intent extras and
 * then does one of three things: it renders a thread list passed as JSON and requests page 2, it
 * loads page 1, or it shows the retry state when no value was passed. The presenter calls back
 * into this activity: showShimmer and showGames handle the first page, and showLoading,
 * appendGames and hideLoading handle later pages. pageNumber is shared between loadFirstPage,
 * onLoadMore and onCreate. Swipe-to-refresh and the retry button both restart paging at page 1.
 */
package com.elrivia.diagnostic.ui.home.gamebygenre;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.ListThreadResponse;
import com.elrivia.diagnostic.ui.dialog.DocumentGameStatusDialog;
import com.elrivia.diagnostic.ui.home.gamebygenre.adapter.GameByGenreAdapter;
import com.elrivia.diagnostic.ui.main.BaseDownloadActivity;
import com.elrivia.diagnostic.utils.EndlessScrollListener;
import com.elrivia.diagnostic.utils.GsonHelper;
import com.google.gson.reflect.TypeToken;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.List;

public class GameByGenreActivity extends BaseDownloadActivity implements GameByGenreView {
    /**
     * Extra names written by launch and launchWithThreads and read back in onCreate.
     */
    public static String EXTRA_VALUE ="data_value";
    public static String EXTRA_KEY ="data_key";
    public static String EXTRA_SLUG ="data_slug";
    public static String EXTRA_TITLE ="data_title";
    public static String EXTRA_LIST ="data_list";

    @BindView(R.id.tvNodataGameByGenre)
    TextView tvNodataGameByGenre;
    @BindView(R.id.layoutLoadingGameByGenre)
    LinearLayout layoutLoadingGameByGenre;
    @BindView(R.id.pgrGameByGenre)
    ProgressBar pgrGameByGenre;
    @BindView(R.id.tvPrgGameByGenre)
    TextView tvPrgGameByGenre;
    @BindView(R.id.swipeGameByGenre)
    SwipeRefreshLayout swipeGameByGenre;
    @BindView(R.id.rcvGameByGenre)
    RecyclerView rcvGameByGenre;
    @BindView(R.id.shimmerGameByGenre)
    ShimmerLayout shimmerGameByGenre;
    @BindView(R.id.btnAgainGameByGenre)
    TextView btnAgainGameByGenre;

    private GameByGenrePresenter presenter;
    private GameByGenreAdapter adapter;
    private EndlessScrollListener scrollListener;
    /**
     * Number of the last page requested: loadFirstPage resets it to 1, and it is incremented
     * before each further request.
     */
    private int pageNumber = 1;

    /**
     * Defaults kept when the intent lacks the matching extra. key changes only for a non-empty
     * EXTRA_KEY, and slug changes only for a non-null EXTRA_SLUG. value is set straight from the
     * extra, so it can become null, which onCreate treats as nothing to load.
     */
    private String value = "";
    private String key = "genre";
    private String slug = "game";
    private String title = "";


    private void refreshData() {
        loadFirstPage();
    }

    /**
     * Opens the screen without preloaded threads, so onCreate requests page 1 itself. The
     * parameter order is title, context, value, slug, key.
     */
    public static void launch(String title,Context context, String value, String slug, String key) {
        Intent intent = new Intent(context, GameByGenreActivity.class);
        intent.putExtra(EXTRA_TITLE,title);
        intent.putExtra(EXTRA_SLUG,slug);
        intent.putExtra(EXTRA_KEY,key);
        intent.putExtra(EXTRA_VALUE,value);
        context.startActivity(intent);
    }


    /**
     * Serializes threads with Gson into EXTRA_LIST so the new screen can show them before any
     * network call. If building or starting the intent throws, the exception is printed and the
     * screen does not open.
     */
    public static void launchWithThreads(String title,Context context, String value, String slug, String key,List<ListThreadResponse.ThreadsBean> threads) {
        try {
            Intent intent = new Intent(context, GameByGenreActivity.class);
            intent.putExtra(EXTRA_TITLE,title);
            intent.putExtra(EXTRA_SLUG,slug);
            intent.putExtra(EXTRA_KEY,key);
            intent.putExtra(EXTRA_VALUE,value);
            intent.putExtra(EXTRA_LIST, GsonHelper.createGson().toJson(threads));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void appendGames(List<ListThreadResponse.ThreadsBean> threads) {
        // Posting queues the adapter update on the RecyclerView's UI thread. The update is skipped
        // once the view fields have been cleared.
        if (rcvGameByGenre != null)
            rcvGameByGenre.post(new Runnable() {
                @Override
                public void run() {
                    adapter.appendThreads(threads);
                }
            });
    }

    void setupRecyclerView() {
        // Tapping the action in any row opens a DocumentGameStatusDialog, tagged with the dialog
        // class's simple name.
        adapter = new GameByGenreAdapter(new GameByGenreAdapter.ItemActionListener() {
            @Override
            public void onActionClick() {
                DocumentGameStatusDialog dialog = new DocumentGameStatusDialog();
                dialog.show(getSupportFragmentManager(),DocumentGameStatusDialog.class.getSimpleName());
            }
        });

        rcvGameByGenre.setLayoutManager(new LinearLayoutManager(this));
        rcvGameByGenre.setAdapter(adapter);
        swipeGameByGenre.setOnRefreshListener(() -> refreshData());
        btnAgainGameByGenre.setOnClickListener(v -> {
            btnAgainGameByGenre.setVisibility(View.GONE);
            refreshData();
        });
        // The listener is created here but attached to the list only in showGames, so later pages
        // are requested only after a first page is on screen. onLoadMore ignores its page argument
        // and advances pageNumber instead.
        scrollListener = new EndlessScrollListener(rcvGameByGenre.getLayoutManager(), 10) {
            @Override
            public void onLoadMore(int page) {
                pageNumber++;
                presenter.loadThreads(slug, key, value, pageNumber);
            }
        };

    }

    void setupActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }


    /**
     * Resetting both the counter and the scroll listener lets a swipe or a retry page from
     * scratch. Because pageNumber is 1, the presenter shows the shimmer rather than the loading
     * bar.
     */
    void loadFirstPage() {
        pageNumber = 1;
        if (scrollListener != null) scrollListener.reset();
        presenter.loadThreads(slug, key, value, pageNumber);
    }

    @Override
    public void hideLoading() {
        if (layoutLoadingGameByGenre != null) layoutLoadingGameByGenre.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        if (layoutLoadingGameByGenre != null) layoutLoadingGameByGenre.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNetworkError() {
        if (tvNodataGameByGenre != null)
            Toast.makeText(getApplicationContext(),getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showNoData() {
        if (rcvGameByGenre != null) tvNodataGameByGenre.setVisibility(View.VISIBLE);
    }

    @Override
    public void showGames(List<ListThreadResponse.ThreadsBean> threads) {
        if (rcvGameByGenre != null) {
            rcvGameByGenre.setVisibility(View.VISIBLE);
            adapter.clearThreads();
            adapter.addAllThreads(threads);
            rcvGameByGenre.addOnScrollListener(scrollListener);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_by_genre);
        // Binding must come before setupRecyclerView and the other setup calls, because they use
        // the bound views.
        ButterKnife.bind(this);
        setupActionBar();
        presenter = new GameByGenrePresenter();
        // The view is attached before any loadThreads call, since the presenter reports every
        // outcome through it.
        presenter.attachView(this);
        setupRecyclerView();

        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra(EXTRA_TITLE);
            // An absent or empty title falls back to a string resource.
            if (title == null || title.isEmpty()) {
                title = getResources().getString(R.string.top_updated_games);
            }
            value = intent.getStringExtra(EXTRA_VALUE);
            if (intent.hasExtra(EXTRA_KEY)) {
                String k = intent.getStringExtra(EXTRA_KEY);
                if (k != null && !k.isEmpty()) {
                    key = k;
                }
            }
            if (intent.hasExtra(EXTRA_SLUG)) {
                if (intent.getStringExtra(EXTRA_SLUG) != null)
                    slug = intent.getStringExtra(EXTRA_SLUG);
            }
        }

        // Threads passed with the intent are shown at once; loading continues from the next page
        String threads = getIntent().getStringExtra(EXTRA_LIST);
        if (threads != null) {
            hideShimmer();
            showGames(GsonHelper.createGson().fromJson(threads, new TypeToken<List<ListThreadResponse.ThreadsBean>>() {
            }.getType()));
            // The preloaded list counts as page 1, so pageNumber goes from 1 to 2. The presenter
            // then shows the loading bar, not the shimmer, and its result is appended after the
            // preloaded items.
            pageNumber++;
            presenter.loadThreads(slug, key, value, pageNumber);
        } else {
            // A null value sends no request and shows the retry button, which then calls
            // loadFirstPage.
            if (value != null) {
                loadFirstPage();
            } else {
                showRetry();
            }
        }
        // The title is set after the extras are read, so the fallback title applies.
        getSupportActionBar().setTitle(title);
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow enabled in setupActionBar behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void hideShimmer() {
        // Hiding the shimmer also stops the pull-to-refresh spinner, which ends a swipe refresh on
        // both the success path and the failure path.
        if (swipeGameByGenre != null) {
            swipeGameByGenre.setRefreshing(false);
            shimmerGameByGenre.stopShimmerAnimation();
            shimmerGameByGenre.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRetry() {
        // Shows the no-data text and reveals the retry button. The button hides itself again when
        // clicked, before reloading.
        if (tvNodataGameByGenre != null) {
            hideShimmer();
            showNoData();
            btnAgainGameByGenre.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showShimmer() {
        if (shimmerGameByGenre != null) {
            // The list and the no-data text are hidden while page 1 loads. showGames makes the
            // list visible again.
            rcvGameByGenre.setVisibility(View.GONE);
            tvNodataGameByGenre.setVisibility(View.GONE);
            shimmerGameByGenre.startShimmerAnimation();
            shimmerGameByGenre.setVisibility(View.VISIBLE);
        }

    }
}
