/*
 * Shows a paged list of discover items in a RecyclerView with pull-to-refresh and load-more
 * paging, acting as the FeatureView that FeaturePresenter drives. Once the layout exists, the
 * fragment binds its widgets and creates the adapter and the scroll listener. After that,
 * loadIfNeeded or a pull asks the presenter for page 1, and the scroll listener asks for later
 * pages. Presenter callbacks arrive when a request completes, possibly after the view is gone, so
 * most of them check a bound widget for null first. The loaded flag keeps loadIfNeeded from
 * fetching again once items have arrived.
 */
package com.elrivia.diagnostic.ui.home.feature;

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
import com.elrivia.diagnostic.network.response.BlockDiscoverItemRespone;
import com.elrivia.diagnostic.ui.home.feature.adapter.FeatureAdapter;
import com.elrivia.diagnostic.utils.EndlessScrollListener;

import java.util.List;

public class FeatureFragment extends Fragment implements FeatureView {
    /**
     * Created with the fragment and kept across view recreation; its listener is set in
     * onViewCreated and cleared only in onDestroy.
     */
    private FeaturePresenter presenter = new FeaturePresenter();
    private EndlessScrollListener scrollListener;
    private FeatureAdapter adapter;
    private boolean loaded = false;
    private Unbinder unbinder;

    /*------ui binding------*/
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

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover, container, false);
        // The returned Unbinder is kept so onDestroyView can null the bound widget fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            // Set to null so that a later onDestroyView does not call unbind a second time, which
            // would throw.
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listener also disposes pending requests, so no result is delivered to a
        // destroyed fragment.
        presenter.clearListener();
    }

    @Override
    public void showNetworkError() {
        Toast.makeText(getContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showRefreshing() {
        // After onDestroyView the bound fields are null, so callbacks that arrive then change
        // nothing on screen.
        if (swipeDiscover != null) swipeDiscover.setRefreshing(true);
    }

    @Override
    public void showLoadMore() {
        if (loadmoreDiscover != null) loadmoreDiscover.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmpty() {
        if (loadmoreDiscover != null) {
            tvNoDataDiscover.setVisibility(View.VISIBLE);
            rcvDiscover.setVisibility(View.GONE);
        }
    }

    @Override
    public void showItems(List<BlockDiscoverItemRespone> data) {
        // Marked loaded only when a view shows the data, so data that arrives without a view does
        // not count as loaded.
        if (rcvDiscover != null) {
            loaded = true;
            tvNoDataDiscover.setVisibility(View.GONE);
            rcvDiscover.setVisibility(View.VISIBLE);
            adapter.setItems(data);
            // The scroll listener is attached only once page 1 is on screen, so load-more paging
            // cannot start before the first page is in the list.
            rcvDiscover.addOnScrollListener(scrollListener);
        }
    }

    @Override
    public void appendItems(List<BlockDiscoverItemRespone> data) {
        loaded = true;
        if (rcvDiscover != null) {
            adapter.addItems(data);
        }
    }

    @Override
    public void hideLoading() {
        if (swipeDiscover != null) {
            loadmoreDiscover.setVisibility(View.GONE);
            swipeDiscover.setRefreshing(false);
        }
    }

    @Override
    public void onError(String error) {
        if (rcvDiscover != null)
            Toast.makeText(getContext(), "" + error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.setListener(this);
        initRecyclerView();
    }

    // Loads the first page only once, until some data has arrived
    public void loadIfNeeded() {
        if (!loaded) {
            // Restores the listener in case clearListener removed it, because the presenter calls
            // getListener() directly for every result.
            if (presenter.getListener() == null) {
                presenter.setListener(this);
            }
            reloadFirstPage();
        }
    }

    public void reloadFirstPage() {
        if (scrollListener != null) scrollListener.reset();
        presenter.loadDiscoverPage(1);
    }

    void initRecyclerView() {
        adapter = new FeatureAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rcvDiscover.setLayoutManager(layoutManager);
        layoutManager.setInitialPrefetchItemCount(10);
        rcvDiscover.setItemViewCacheSize(15);
        rcvDiscover.setAdapter(adapter);
        swipeDiscover.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadFirstPage();
            }
        });
        // Later pages come through onLoadMore with the page number the scroll listener supplies,
        // while page 1 always goes through reloadFirstPage.
        scrollListener = new EndlessScrollListener(rcvDiscover.getLayoutManager(), 10) {
            @Override
            public void onLoadMore(int page) {
                presenter.loadDiscoverPage(page);
            }
        };
    }


}
