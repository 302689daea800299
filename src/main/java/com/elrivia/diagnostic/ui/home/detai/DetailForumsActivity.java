/*
 * Lists the threads of one forum, identified by the "id" and "title" extras, and pages through
 * them as the user scrolls. onCreate attaches to the home presenter and requests page 1 with 20
 * items. The presenter calls back through the HomeView methods; of those, only showLoading and
 * showDetailForums have bodies here. Page 1 results replace the list and install a fresh
 * endless-scroll listener, whose onLoadMore increments currentPage before requesting that page.
 * Item actions either open a URL through the system or start a link download, and banners are
 * loaded on a timer while the activity is resumed.
 */
package com.elrivia.diagnostic.ui.home.detai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.ItemGenre;
import com.elrivia.diagnostic.data.model.Media;
import com.elrivia.diagnostic.data.model.forums.DetailForums;
import com.elrivia.diagnostic.data.model.forums.LastPost;
import com.elrivia.diagnostic.network.response.HomeDiscoverZip;
import com.elrivia.diagnostic.ui.detail.adapter.ApkAdapter;
import com.elrivia.diagnostic.ui.home.HomePresenter;
import com.elrivia.diagnostic.ui.home.HomeView;
import com.elrivia.diagnostic.ui.main.BaseDownloadActivity;
import com.elrivia.diagnostic.ui.search.SearAdapter;
import com.elrivia.diagnostic.utils.EndlessScrollListener;
import com.elrivia.diagnostic.utils.KeyboardUtils;
import com.safedk.android.utils.Logger;
import com.unity3d.services.banners.UnityBanners;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DetailForumsActivity extends BaseDownloadActivity implements HomeView, SearAdapter.ItemActionListener, ApkAdapter.OnLinkClickListener {

    @BindView(R.id.rvListDetailForums)
    RecyclerView rvListDetailForums;
    @BindView(R.id.swRefresh)
    SwipeRefreshLayout swRefresh;
    @BindView(R.id.tvTitle)

    TextView tvTitle;
    @BindView(R.id.btnBack)
    RelativeLayout btnBack;

    /**
     * SearAdapter receives this activity both as its context and as its action listener.
     */
    SearAdapter adapter;

    HomePresenter presenter = new HomePresenter();

    /**
     * These defaults are replaced in onCreate by the extras, which are null if absent.
     */
    String forumId = "0";

    String forumTitle = "0";

    EndlessScrollListener scrollListener;
    /**
     * 1-based. showDetailForums decides between replacing and appending from this value alone, not
     * from anything in the response.
     */
    private int currentPage = 1;
    @BindView(R.id.progresbar)
    ProgressBar progresbar;
    @BindView(R.id.progresLoadmore)
    View progresLoadmore;
    @BindView(R.id.adView)
    LinearLayout mAdView;
    Timer bannerTimer;

    /**
     * Refresh restarts at page 1, resets the scroll listener's state, and requests 20 items, the
     * page size load-more uses.
     */
    private void refresh() {
        currentPage = 1;
        if (scrollListener != null) {
            scrollListener.reset();
        }
        presenter.loadDetailForums(forumId, currentPage, 20);
    }

    /**
     * TimerTask runs on the Timer's own thread, not the main thread. The first banner load comes
     * after 1000 ms, then one every 2000 ms. A new Timer is created on each onResume and cancelled
     * in onStop.
     */
    private void startBannerTimer() {
        if (bannerTimer != null) bannerTimer.cancel();
        bannerTimer = new Timer();

        bannerTimer.schedule(new TimerTask() {
                                 @Override
                                 public void run() {
                                     UnityBanners.loadBanner(DetailForumsActivity.this, "banner");
                                 }
                             }
                             , 1000, 2000);
    }

    /**
     * post_id is stored under "id", which onCreate reads back as forumId.
     */
    public static void start(Context context, String post_id, String title) {
        Intent i = new Intent(context, DetailForumsActivity.class);
        i.putExtra("id", post_id);
        i.putExtra("title", title);
        safedkContextStartActivity(context, i);
    }

    @Override
    public void openUrl(String url) {
        // ACTION_VIEW leaves the choice of the app that opens the URL to the system.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        safedkActivityStartActivity(this, intent);
    }

    /*
        Start download
     */
    @Override
    public void onDownloadClick(View v, LastPost.Results item) {
        // A download is built from the thread's first post, thread id and name.
        startLinksDownload(item.getFirst_post(), item.getThread_id(), item.getName());
    }

    @Override
    public void showLastPosts(DetailForums forums) {

    }

    @Override
    public void showLoading() {
        // The null check covers calls that arrive when views are not bound.
        if (swRefresh != null) {
            swRefresh.setRefreshing(true);
        }
    }

    @Override
    public void showGenres(List<ItemGenre> forums) {

    }

    @Override
    public void showFeatureForums(DetailForums forums) {

    }

    @Override
    public void showDiscover(HomeDiscoverZip detailDiscover) {

    }

    @Override
    public void showDetailForums(DetailForums detailForums) {
        // Any exception is printed and swallowed. The progress views are hidden first, so they
        // stay hidden even when the list update fails.
        try {
            progresbar.setVisibility(View.GONE);
            progresLoadmore.setVisibility(View.GONE);
            swRefresh.setRefreshing(false);
            // Page 1 replaces the items and replaces the scroll listener with one of threshold 20. Any
            // other page is appended.
            if (currentPage == 1) {
                UnityBanners.loadBanner(this, "banner");
                adapter.setItems(detailForums.getThreads());
                scrollListener = new EndlessScrollListener(rvListDetailForums.getLayoutManager(), 20) {
                    @Override
                    public void onLoadMore(int page) {
                        progresLoadmore.setVisibility(View.VISIBLE);
                        // Example: after page 1, the first onLoadMore sets currentPage to 2 and
                        // requests page 2 with 20 items, and that reply is appended.
                        currentPage++;
                        presenter.loadDetailForums(forumId, currentPage, 20);
                    }
                };
                // Clearing first keeps a single scroll listener, so after a refresh the old
                // listener no longer triggers load-more.
                rvListDetailForums.clearOnScrollListeners();
                rvListDetailForums.addOnScrollListener(scrollListener);
            } else {
                adapter.addItems(detailForums.getThreads());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showMedia(Media media) {

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is attached before the layout is set, so all callbacks reach this
        // activity.
        presenter.attachView(this);
        setContentView(R.layout.activity_detail_forums);
        ButterKnife.bind(this);
        KeyboardUtils.hideKeyboard(this);

        forumId = getIntent().getStringExtra("id");
        forumTitle = getIntent().getStringExtra("title");
        tvTitle.setText(forumTitle);

        swRefresh.setOnRefreshListener(this::refresh);

        new ApkAdapter(this, this);
        adapter = new SearAdapter(this, this);
        rvListDetailForums.setLayoutManager(new LinearLayoutManager(this));
        rvListDetailForums.setAdapter(adapter);

        // First request. currentPage is still 1, so the reply replaces the list and installs the
        // scroll listener.
        presenter.loadDetailForums(forumId, currentPage, 20);
    }

    @Override
    protected void onDestroy() {
        UnityBanners.destroy();
        super.onDestroy();
        presenter.clearListener();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts the timer; startBannerTimer first cancels any earlier one.
        startBannerTimer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Timer.cancel may be called repeatedly without effect, so the later cancel in
        // startBannerTimer on this same timer is harmless.
        if (bannerTimer != null) bannerTimer.cancel();
        UnityBanners.destroy();
    }

    @OnClick(R.id.btnBack)
    void setBtnBack() {
        this.finish();
    }

    public static void safedkActivityStartActivity(Activity activity, Intent intent) {
        // The call is logged before a null intent is skipped.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    public static void safedkContextStartActivity(Context context, Intent intent) {
        // Same pattern as above, starting from a Context instead of an Activity.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
