/*
 * Shows one forum's threads under a collapsing app bar, with the forum item passed as JSON under
 * the "item" extra. onCreate binds views, attaches to the presenter, reads the item and asks for
 * page 1 with 10 threads, then builds the list. The presenter answers through showNews or onError.
 * As the app bar scrolls, onOffsetChanged turns the offset into a collapse fraction and fades the
 * toolbar title in or out once per crossing of 0.8. Banners are reloaded in onRestart and
 * destroyed in onStop and onDestroy.
 */
package com.elrivia.diagnostic.ui.home.detai;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.Commends;
import com.elrivia.diagnostic.data.model.forums.Category;
import com.elrivia.diagnostic.data.model.forums.DetailNews;
import com.elrivia.diagnostic.ui.home.adapter.ListForumsNewsAdapter;
import com.elrivia.diagnostic.ui.main.BaseDownloadActivity;
import com.elrivia.diagnostic.utils.KeyboardUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.safedk.android.utils.Logger;
import com.unity3d.services.banners.UnityBanners;

public class DetailForumNewsActivity extends BaseDownloadActivity implements
        AppBarLayout.OnOffsetChangedListener, DetailNewsView {

    ListForumsNewsAdapter adapter;
    @BindView(R.id.tvTitleForums)
    TextView tvTitleForums;
    @BindView(R.id.ctlTitle)
    ConstraintLayout ctlTitle;
    @BindView(R.id.tvContentForums)
    TextView tvContentForums;
    @BindView(R.id.btnBack)
    RelativeLayout btnBack;

    @BindView(R.id.textview_title)
    TextView textviewTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.collapseActionView)
    CollapsingToolbarLayout collapseActionView;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.rvListForumNews)
    RecyclerView rvListForumNews;
    @BindView(R.id.adView)
    LinearLayout mAdView;
    @BindView(R.id.flLoading)
    View flLoading;

    Category.ItemBean forumItem;
    /**
     * Records the title's current fade state, so each crossing of the threshold starts only one
     * animation.
     */
    private boolean titleShown = false;

    private static final String KEY_ITEM = "item";

    DetailNewsPresenter presenter = new DetailNewsPresenter();

    private void updateTitleVisibility(float percentage) {
        // Example: a scroll range of 300 with offset -240 gives 0.8, so the title fades in. At
        // -230 (about 0.77) it fades out again.
        boolean shouldShowTitle = percentage >= 0.8;
        if (shouldShowTitle) {
            if (!titleShown) {
                animateAlpha(textviewTitle, 200, View.VISIBLE);
                titleShown = true;
            }
        } else {
            if (titleShown) {
                animateAlpha(textviewTitle, 200, View.INVISIBLE);
                titleShown = false;
            }
        }
    }

    private void loadForum() {
        // Reads the item that start wrote under the same key. loadNews takes the forum id as a
        // string, page 1 and 10 items.
        forumItem = Category.ItemBean.fromJson(getIntent().getStringExtra(KEY_ITEM));
        presenter.loadNews(String.valueOf(forumItem.getForum_id()), 1, 10);
    }

    private void setupRecyclerView() {
        rvListForumNews.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ListForumsNewsAdapter(this);
        rvListForumNews.setAdapter(adapter);
        // Registers this activity as the offset listener. A zero-length fade then hides the title
        // at once, matching titleShown's initial false.
        appBarLayout.addOnOffsetChangedListener(this);

        animateAlpha(textviewTitle, 0, View.INVISIBLE);
    }

    public static void start(Context context, Category.ItemBean item) {
        Intent intent = new Intent(context, DetailForumNewsActivity.class);
        intent.putExtra(KEY_ITEM, new Gson().toJson(item));
        safedkContextStartActivity(context, intent);
    }

    /**
     * Visibility only picks the direction: VISIBLE fades from 0 to 1, and any other value fades
     * from 1 to 0. The view's visibility property itself is never changed. setFillAfter keeps the
     * final alpha once the animation ends.
     */
    public static void animateAlpha(View view, long duration, int visibility) {
        AlphaAnimation alphaAnimation;
        if (visibility == View.VISIBLE)
            alphaAnimation = new AlphaAnimation(0f, 1f);
        else alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        view.startAnimation(alphaAnimation);
    }

    @Override
    public void showNews(DetailNews topic) {
        // The forum title also becomes the adapter's keyword and fills both the header and the
        // collapsed toolbar title. The loading overlay is hidden only here, so it stays up after
        // an error.
        adapter.setForums(topic.getThreads());
        adapter.setKeyword(topic.getForum().getForum_title());

        tvTitleForums.setText(topic.getForum().getForum_title());
        textviewTitle.setText(topic.getForum().getForum_title());
        tvContentForums.setText(topic.getForum().getForum_description());
        flLoading.setVisibility(View.GONE);
    }

    /*
                comments
         */
    @Override
    public void showComments(Commends commends) {

    }

    @Override
    public void showCommentsError(String error) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_forum_news);
        KeyboardUtils.hideKeyboard(this);
        ButterKnife.bind(this);
        presenter.attachView(this);
        loadForum();
        setupRecyclerView();
    }

    @Override
    protected void onDestroy() {
        UnityBanners.destroy();
        super.onDestroy();
        presenter.clearListener();
    }

    @Override
    public void onError(String error) {
        // The error text is ignored and a fixed message is shown instead.
        Toast.makeText(this, R.string.connect_service_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // The offset is zero when the bar is fully expanded and grows negative as it collapses,
        // hence the abs.
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(i)/ (float) totalScrollRange;
        updateTitleVisibility(percentage);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The banner is reloaded only when returning from stop, pairing with the destroy in
        // onStop.
        UnityBanners.loadBanner(this, "banner");
    }

    @Override
    protected void onStop() {
        super.onStop();
        UnityBanners.destroy();
    }

    @OnClick(R.id.btnBack)
    public void onViewClicked() {
        finish();
    }

    public static void safedkContextStartActivity(Context context, Intent intent) {
        // The call is logged before a null intent is skipped.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
