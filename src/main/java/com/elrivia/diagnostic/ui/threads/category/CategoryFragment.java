package com.elrivia.diagnostic.ui.threads.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.network.response.CategoryThread;
import com.elrivia.diagnostic.ui.threads.category.adapter.CategoryAdapter;

import java.util.List;

/**
 * Category tab. Data loads when the tab is first selected, through refreshIfEmpty, and again on
 * every pull to refresh.
 */
public class CategoryFragment extends Fragment implements CategoryView {

    @BindView(R.id.swipeDiscover)
    SwipeRefreshLayout swipeDiscover;
    @BindView(R.id.rcvDiscover)
    RecyclerView rcvDiscover;
    @BindView(R.id.loadmoreDiscover)
    LinearLayout loadmoreDiscover;
    @BindView(R.id.progressBar3)
    ProgressBar progressBar3;
    @BindView(R.id.textView50)
    TextView textView50;
    @BindView(R.id.tvNoDataDiscover)
    TextView tvNoDataDiscover;
    private Unbinder unbinder;

    private CategoryAdapter categoryAdapter;
    private CategoryPresenter presenter = new CategoryPresenter();

    /**
     * Set only when categories are shown. After an error, an empty result or no network it stays
     * false, so refreshIfEmpty tries again.
     */
    private boolean loaded = false;

    //listener

    @Override
    public void hideLoading() {
        // All view fields are bound together, so checking one field covers the others this method
        // uses.
        if (swipeDiscover != null) {
            loadmoreDiscover.setVisibility(View.GONE);
            swipeDiscover.setRefreshing(false);
        }
    }

    @Override
    public void showLoading() {
        if (swipeDiscover != null) {
            swipeDiscover.setRefreshing(true);
        }
    }

    @Override
    public void showNetworkError() {
        // No null check here; getResources requires the fragment to be attached.
        Toast.makeText(getContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showEmpty() {
        if (loadmoreDiscover != null) {
            tvNoDataDiscover.setVisibility(View.VISIBLE);
            rcvDiscover.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCategories(List<CategoryThread> categories) {
        if (rcvDiscover != null) {
            // A non-null empty list still counts as loaded.
            loaded = true;
            tvNoDataDiscover.setVisibility(View.GONE);
            rcvDiscover.setVisibility(View.VISIBLE);
            categoryAdapter.setThreads(categories);
        }
    }

    void initRecycler() {
        categoryAdapter = new CategoryAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rcvDiscover.setLayoutManager(layoutManager);
        layoutManager.setInitialPrefetchItemCount(10);
        rcvDiscover.setItemViewCacheSize(15);
        rcvDiscover.setAdapter(categoryAdapter);
        // Pull to refresh always reloads, whatever the value of loaded.
        swipeDiscover.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadCategories();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loaded = false;
        presenter.clearListener();
    }

    @Override
    public void onError(String error) {
        if (rcvDiscover != null) {
            // Concatenating with "" prints a null message as the text "null" instead of throwing.
            Toast.makeText(getContext(), "" + error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.setListener(this);
        initRecycler();
        // The load-more footer starts hidden; hideLoading hides it again after each load.
        loadmoreDiscover.setVisibility(View.GONE);
    }

    /**
     * Called by ThreadsFragment when tab 2 is selected. Does nothing once categories have been
     * shown.
     */
    public void refreshIfEmpty() {
        if (!loaded) {
            presenter.loadCategories();
        }
    }
}
