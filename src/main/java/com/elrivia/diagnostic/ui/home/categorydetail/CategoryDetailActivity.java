/*
 * Shows a two-column grid of category items that arrive as a JSON string in the launching Intent.
 * start serializes the list with the shared Gson helper under the "list" extra. onCreate binds
 * views, sets up the action bar, presenter and adapter, then deserializes that same extra with a
 * matching TypeToken. It fills the adapter, or shows the empty message if parsing yields null. The
 * presenter holds this activity as its listener from onCreate until onDestroy, and pull-to-refresh
 * only stops the spinner without reloading anything.
 */
package com.elrivia.diagnostic.ui.home.categorydetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.ItemGenre;
import com.elrivia.diagnostic.ui.callback.Listenable;
import com.elrivia.diagnostic.ui.home.adapter.CategoryAdapter;
import com.elrivia.diagnostic.ui.main.BaseDownloadActivity;
import com.elrivia.diagnostic.utils.GsonHelper;
import com.google.gson.reflect.TypeToken;
import com.safedk.android.utils.Logger;

import java.lang.reflect.Type;
import java.util.List;

public class CategoryDetailActivity extends BaseDownloadActivity implements Listenable {

    @BindView(R.id.swipeDetailCategory)
    SwipeRefreshLayout swipeDetailCategory;
    @BindView(R.id.rcvDetailCategory)
    RecyclerView rcvDetailCategory;
    @BindView(R.id.layoutPrgDetailCategory)
    LinearLayout layoutPrgDetailCategory;
    @BindView(R.id.pgrDetailCategory)
    ProgressBar pgrDetailCategory;
    @BindView(R.id.tvPrgDetailCategory)
    TextView tvPrgDetailCategory;
    @BindView(R.id.tvNodataDetailCategory)
    TextView tvNodataDetailCategory;

    private CategoryDetailPresenter presenter;
    private CategoryAdapter adapter;

    /**
     * Used as the refresh listener, so a swipe gesture ends at once.
     */
    private void stopRefreshing() {
        swipeDetailCategory.setRefreshing(false);
    }

    public CategoryDetailActivity() {
    }

    /**
     * The list travels as JSON text, so its items must survive a Gson round trip. The "list" key
     * must match the one read in onCreate.
     */
    public static void start(Context context, List<ItemGenre.ItemsBean> list) {
        Intent intent = new Intent(context, CategoryDetailActivity.class);
        intent.putExtra("list", GsonHelper.createGson().toJson(list));
        safedkContextStartActivity(context, intent);
    }

    public void hideNoData() {
        // The null check lets this run even when the views are not bound.
        if (tvNodataDetailCategory != null) tvNodataDetailCategory.setVisibility(View.GONE);
    }

    /**
     * Must run after ButterKnife.bind, because it uses the bound RecyclerView and swipe layout.
     */
    void setupRecyclerView() {
        adapter = new CategoryAdapter();
        rcvDetailCategory.setLayoutManager(new GridLayoutManager(this, 2));
        rcvDetailCategory.setAdapter(adapter);
        swipeDetailCategory.setOnRefreshListener(this::stopRefreshing);
    }

    void setupActionBar() {
        // Assumes the activity's theme supplies an action bar; otherwise getSupportActionBar
        // returns null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.txt_title_category));
    }

    public void hideLoading() {
        // The refresh spinner is only checked when the progress layout is bound.
        if (layoutPrgDetailCategory != null) {
            layoutPrgDetailCategory.setVisibility(View.GONE);
            if (swipeDetailCategory.isRefreshing()) swipeDetailCategory.setRefreshing(false);
        }
    }

    public void showEmpty() {
        hideLoading();
        if (tvNodataDetailCategory != null) tvNodataDetailCategory.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_detail);
        ButterKnife.bind(this);

        setupActionBar();
        presenter = new CategoryDetailPresenter();
        presenter.setListener(this);
        setupRecyclerView();

        String list = getIntent().getStringExtra("list");
        // If the extra is missing, neither items nor the empty message are shown.
        if (list != null) {
            Type type = new TypeToken<List<ItemGenre.ItemsBean>>() {
            }.getType();
            List<ItemGenre.ItemsBean> items = GsonHelper.createGson().fromJson(list, type);
            // Gson yields null for empty input or the JSON literal null. An empty JSON array gives
            // an empty list, which shows an empty grid without the empty message.
            if (items != null) {
                adapter.clear();
                hideNoData();
                adapter.setItems(items);
            } else {
                showEmpty();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity so the presenter keeps no reference to it after destruction.
        presenter.clearListener();
    }

    public static void safedkContextStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // The call is logged before a null intent is skipped.
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
