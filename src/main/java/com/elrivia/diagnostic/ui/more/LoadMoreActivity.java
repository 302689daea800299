/*
 * Shows a paged list of threads from one of four sources chosen by the type extra: 1 loads threads
 * for the id parsed from creator, 2 related threads, 3 featured threads and any other value top
 * updates. start packs the arguments into the intent, onCreate reads them back and requests the
 * first page through ThreadListPresenter, and the presenter answers through the ThreadListView
 * callbacks. These callbacks replace the list when page is 1 and append otherwise.
 * Pull-to-refresh, the error view's retry and endless scrolling all share the page counter, and an
 * opened link waits for an interstitial to close.
 */
package com.elrivia.diagnostic.ui.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.ListThreadResponse;
import com.elrivia.diagnostic.data.model.forums.DetailForums;
import com.elrivia.diagnostic.data.model.forums.LastPost;
import com.elrivia.diagnostic.ui.detail.adapter.ApkAdapter;
import com.elrivia.diagnostic.ui.main.BaseDownloadActivity;
import com.elrivia.diagnostic.ui.search.SearAdapter;
import com.elrivia.diagnostic.utils.EndlessScrollListener;
import com.elrivia.diagnostic.utils.KeyboardUtils;
import com.elrivia.diagnostic.widget.ErrorCustomView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.safedk.android.utils.Logger;

import io.supercharge.shimmerlayout.ShimmerLayout;

public class LoadMoreActivity extends BaseDownloadActivity implements ThreadListView,
        SearAdapter.ItemActionListener, ApkAdapter.OnLinkClickListener {

    @BindView(R.id.rvListLoadMore)
    RecyclerView rvListLoadMore;

    @BindView(R.id.swRefresh)
    SwipeRefreshLayout swRefresh;

    @BindView(R.id.btnBack)
    RelativeLayout btnBack;

    @BindView(R.id.textview_title)
    TextView textviewTitle;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Used only when type is 1: loadForumPage swaps it in and showThreads fills it.
     */
    MoreGameAdapter moreGameAdapter;
    /**
     * Default adapter set in onCreate, filled by showTopUpdate and showFeature.
     */
    SearAdapter searAdapter;

    @BindView(R.id.progresbar)
    View progresbar;

    /**
     * Requests the next page as the list nears its end; it is reset whenever page goes back to 1.
     */
    EndlessScrollListener scrollListener;

    @BindView(R.id.shimmerGameByGenre)
    ShimmerLayout shimmerGameByGenre;

    /**
     * Receives a clicked item's download links before startLinksDownload runs.
     */
    ApkAdapter downloadHelper;


    String title = "";
    String creator = "";
    String related = "";
    String discover = "";

    /**
     * Selects the data source; read from the type extra with a default of 0, which falls to the
     * top-update branch.
     */
    int type = 0;

    /**
     * Last page requested; 1 means the next result replaces the list instead of appending.
     */
    int page = 1;

    ThreadListPresenter forumPresenter = new ThreadListPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_more);
        // errorView is assigned before ButterKnife.bind, directly by id.
        errorView = (ErrorCustomView) findViewById(R.id.errorCustomView);
        KeyboardUtils.hideKeyboard(LoadMoreActivity.this);
        ButterKnife.bind(this);
        // Registered before any load so the first response has a listener.
        forumPresenter.setListener(this);
        title = getIntent().getStringExtra("title");
        creator = getIntent().getStringExtra("creator");
        // Reads the relasted key, which is the key start writes related under.
        related = getIntent().getStringExtra("relasted");
        discover = getIntent().getStringExtra("discover");
        type = getIntent().getIntExtra("type",0);
        downloadHelper = new ApkAdapter(this, this);
        // The click lambda is empty, so taps on this adapter's items do nothing here.
        moreGameAdapter = new MoreGameAdapter(LoadMoreActivity.this,
                (view, item) -> {

                });

        String linkDiscover = creator + "/" + related + "/" + discover;

        textviewTitle.setText(title);

        searAdapter = new SearAdapter(this, this);
        rvListLoadMore.setLayoutManager(new LinearLayoutManager(this));
        rvListLoadMore.setAdapter(searAdapter);
        swRefresh.setOnRefreshListener(() -> {
            refreshData();
        });

        // The callback's page argument is not used; the activity's own counter is incremented
        // instead, so after the first load the first scroll request asks for page 2.
        scrollListener = new EndlessScrollListener(rvListLoadMore.getLayoutManager(), 20) {
            @Override
            public void onLoadMore(int page) {
                LoadMoreActivity.this.page = LoadMoreActivity.this.page + 1;
                if (type == 1) {
                    forumPresenter.loadThreads(Long.parseLong(creator), LoadMoreActivity.this.page);
                } else if (type == 2) {
                    forumPresenter.loadRelated(related, LoadMoreActivity.this.page);
                } else if (type == 3) {
                    forumPresenter.loadFeature("1", LoadMoreActivity.this.page);
                } else {
                    forumPresenter.loadTopUpdate(LoadMoreActivity.this.page);
                }
                // The footer progress stays visible until a response callback hides it.
                progresbar.setVisibility(View.VISIBLE);
            }
        };

        rvListLoadMore.addOnScrollListener(scrollListener);

        // Loads the first page only after the adapter and listeners are in place.
        loadForumPage();
    }


    /**
     * Shows the shimmer in place of the list, then requests the current page; only type 1 swaps in
     * moreGameAdapter. If creator is not a number, parseLong throws into the catch before any
     * request is made and the shimmer keeps running.
     */
    private void loadForumPage() {
        try {
            if (shimmerGameByGenre != null) {
                rvListLoadMore.setVisibility(View.GONE);
                shimmerGameByGenre.startShimmerAnimation();
                shimmerGameByGenre.setVisibility(View.VISIBLE);
            }

            String pageSign = "page:" + page;
            if (type == 1) {
                rvListLoadMore.setAdapter(moreGameAdapter);
                forumPresenter.loadThreads(Long.parseLong(creator), this.page);
            } else if (type == 2) {
                forumPresenter.loadRelated(related, this.page);
            } else if (type ==3 ){
                forumPresenter.loadFeature("1",this.page);
            } else {
                forumPresenter.loadTopUpdate(this.page);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pull-to-refresh path: restarts at page 1 and resets the scroll listener so it can fire
     * again, then reloads without showing the shimmer.
     */
    private void refreshData() {

        page = 1;

        //clear state
        if (scrollListener != null) {
            scrollListener.reset();
        }

        if (type == 1) {
            forumPresenter.loadThreads(Long.parseLong(creator), page);
        } else if (type == 2) {
            forumPresenter.loadRelated(related, page);
        } else if (type == 3 ){
            forumPresenter.loadFeature("1",page);
        } else {
            forumPresenter.loadTopUpdate(page);
        }
    }

    /**
     * Puts the arguments into the intent as extras; related is stored under the key relasted,
     * which onCreate reads.
     */
    public static void start(Context context, String title, String creator, String related, String discover, int type) {
        Intent intent = new Intent(context, LoadMoreActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("creator", creator);
        intent.putExtra("relasted", related);
        intent.putExtra("discover", discover);
        intent.putExtra("discover", discover);
        intent.putExtra("type", type);
        safeContextStartActivity(context, intent);
    }

    @OnClick({
            R.id.btnBack
    })
    void back() {
        finish();
    }


    @Override
    public void showLoading() {
        if (swRefresh != null) {
            swRefresh.setRefreshing(true);
        }
    }

    /**
     * Does nothing when swRefresh is null, as it is after the bindings are cleared; otherwise it
     * shows the list again and stops all three loading indicators.
     */
    @Override
    public void hideLoading() {
        try {
            if (swRefresh != null) {
                rvListLoadMore.setVisibility(View.VISIBLE);
                swRefresh.setRefreshing(false);
                progresbar.setVisibility(View.GONE);
                shimmerGameByGenre.stopShimmerAnimation();
                shimmerGameByGenre.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the list on page 1 and appends on later pages, then calls onRetry.
     */
    @Override
    public void showTopUpdate(DetailForums detailForums) {
        try {
            hideLoading();
            progresbar.setVisibility(View.GONE);
            swRefresh.setRefreshing(false);
            if (page == 1) {
                searAdapter.setItems(detailForums.getThreads());
            } else {
                searAdapter.addItems(detailForums.getThreads());
            }
            onRetry();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * URL waiting for the interstitial to close; set by openUrl.
     */
    private String downloadUrl = "";

    /**
     * Logs an analytics event, stores the URL and shows an interstitial; the URL is opened only in
     * onInterstitialClosed.
     */
    @Override
    public void openUrl(String url) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        firebaseAnalytics.logEvent("onClickDownloadFromItem", bundle);
        downloadUrl = url;
        showInterstitial();
    }

    /**
     * Unlike showTopUpdate, this runs onRetry even when filling the adapter throws.
     */
    @Override
    public void showThreads(ListThreadResponse listThreadResponse) {
        try {
            hideLoading();
            swRefresh.setRefreshing(false);
            progresbar.setVisibility(View.GONE);
            if (page == 1) {
                moreGameAdapter.replaceItems(listThreadResponse.getThreads());
            } else {
                moreGameAdapter.appendItems(listThreadResponse.getThreads());
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        onRetry();
    }

    @Override
    public void showFeature(DetailForums detailForums) {
        try {
            hideLoading();
            swRefresh.setRefreshing(false);
            progresbar.setVisibility(View.GONE);
            if (page == 1) {
                searAdapter.setItems(detailForums.getThreads());
            } else {
                searAdapter.addItems(detailForums.getThreads());
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        onRetry();
    }

    /**
     * Gives downloadHelper the item's links first, then starts the download with the first post,
     * the thread id and the name.
     */
    @Override
    public void onDownloadClick(View view, LastPost.Results item) {
        downloadHelper.setLinks(item.getFirst_post().getLink_download());
        startLinksDownload(item.getFirst_post(), item.getThread_id(), item.getName());
    }

    /**
     * Opens the stored URL with an ACTION_VIEW intent when one is set; downloadUrl is not cleared
     * here, so a later close opens the same URL again.
     */
    @Override
    protected void onInterstitialClosed() {
        super.onInterstitialClosed();
        try {
            if (downloadUrl != null && downloadUrl.length() > 0) {
                safeActivityStartActivity(this, new Intent(Intent.ACTION_VIEW).setData(Uri.parse(downloadUrl)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Detaches this activity from the presenter when it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        forumPresenter.clearListener();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Error-view retry path: stops the refresh spinner, restarts at page 1, resets the scroll
     * listener and reloads through loadForumPage, which shows the shimmer again.
     */
    @Override
    public void onRefreshData() {
        super.onRefreshData();
        onRetry();
        try {
            if (swRefresh != null) {
                swRefresh.setRefreshing(false);
            }

            //clear state
            page = 1;
            if (scrollListener != null) {
                scrollListener.reset();
            }

            loadForumPage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // logs the call, then starts the activity unless the intent is null
    public static void safeActivityStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    // logs the call, then starts the activity unless the intent is null
    public static void safeContextStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }


}
