/*
 * Shows a pull-to-refresh list of discover blocks from NewUpdateViewModel, growing page by page as
 * the user scrolls. onCreateView inflates the layout and binds the views. onViewCreated then gets
 * the view model, builds the adapter and scroll listener, and observes the view model's new-items,
 * more-items and error streams for the view's lifetime. refresh resets the scroll listener and
 * requests page 1, and the scroll listener requests later pages while showing a footer. Data from
 * getNewItems replaces the list and attaches the scroll listener, while data from getMoreItems is
 * appended.
 */
package com.elrivia.diagnostic.ui.home.appnewupdate;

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
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.network.base.remote.response.BaseException;
import com.elrivia.diagnostic.network.response.BlockDiscoverItemRespone;
import com.elrivia.diagnostic.ui.home.appnewupdate.viewmodel.NewUpdateViewModel;
import com.elrivia.diagnostic.ui.home.feature.FeatureView;
import com.elrivia.diagnostic.ui.home.feature.adapter.FeatureAdapter;
import com.elrivia.diagnostic.utils.EndlessScrollListener;

import java.util.List;

public class AppUpdateFragment extends Fragment implements FeatureView {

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
    /**
     * Set to true by the first successful delivery; loadIfNeeded reads it so a loaded list is not
     * fetched again.
     */
    private boolean dataLoaded = false;
    private NewUpdateViewModel viewModel;
    private Unbinder unbinder;
    private EndlessScrollListener scrollListener;
    private FeatureAdapter adapter;

    /**
     * Handles getMoreItems: it clears the spinner and footer, then appends the rows to the
     * adapter.
     */
    private void onNewDataLoaded(List<BlockDiscoverItemRespone> res) {
        hideLoading();
        dataLoaded = true;
        appendItems(res);
    }

    private void onLoadFailed(BaseException error) {
        hideLoading();
        onError(error.getMessage());
    }

    /**
     * Handles getNewItems: it replaces the adapter's rows through showItems, which also attaches
     * the endless scroll listener.
     */
    private void onMoreDataLoaded(List<BlockDiscoverItemRespone> res) {
        dataLoaded = true;
        hideLoading();
        showItems(res);
    }
    public void loadIfNeeded() {
        if (!dataLoaded) {
            refresh();
        }
    }

    /**
     * viewModel is only set in onViewCreated; a call before that throws NullPointerException,
     * which the catch below prints and swallows.
     */
    public void refresh() {
        try {
            if (scrollListener != null) {
                scrollListener.reset();
            }
            viewModel.loadPage(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public void hideLoading() {
        // The bound views are null after onDestroyView unbinds them, so each UI method checks one
        // view first; because all of them are bound and cleared together, one check covers the
        // rest.
        if (swipeDiscover != null) {
            loadmoreDiscover.setVisibility(View.GONE);
            swipeDiscover.setRefreshing(false);
        }
    }

    @Override public void showRefreshing() {
        if (swipeDiscover != null) {
            swipeDiscover.setRefreshing(true);
        }
    }

    @Override
    public void showNetworkError() {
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
    public void showItems(List<BlockDiscoverItemRespone> feature) {
        if (rcvDiscover != null) {
            tvNoDataDiscover.setVisibility(View.GONE);
            rcvDiscover.setVisibility(View.VISIBLE);
            adapter.setItems(feature);
            // The endless listener is only attached once rows are shown, so paging cannot start
            // before the first page arrives.
            rcvDiscover.addOnScrollListener(scrollListener);
        }
    }

    @Override
    public void appendItems(List<BlockDiscoverItemRespone> feature) {
        if (rcvDiscover != null) {
            adapter.addItems(feature);
        }
    }

    @Override
    public void showLoadMore() {
        if (loadmoreDiscover != null) {
            loadmoreDiscover.setVisibility(View.VISIBLE);
        }
    }

    void setupRecyclerView() {
        adapter = new FeatureAdapter();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rcvDiscover.setLayoutManager(linearLayoutManager);
        // The layout manager prefetches 10 rows and the RecyclerView keeps up to 15 off-screen
        // rows cached, which reduces rebinding of heavy rows while scrolling.
        linearLayoutManager.setInitialPrefetchItemCount(10);
        rcvDiscover.setItemViewCacheSize(15);
        rcvDiscover.setAdapter(adapter);
        swipeDiscover.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                refresh();
            }
        });

        // onLoadMore gets the page number from EndlessScrollListener; the footer is shown before
        // the request and hidden again by hideLoading when a result or an error arrives.
        scrollListener = new EndlessScrollListener(rcvDiscover.getLayoutManager(), 10) {
            @Override
            public void onLoadMore(int nextPage) {
                showLoadMore();
                viewModel.loadPage(nextPage);
            }
        };
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover, container, false);
        // The Unbinder is kept so onDestroyView can release the views this call bound.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws if it runs twice, so the field is cleared after the first call.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // The view model outlives a configuration change; it disposes its requests in onCleared.
    }

    @Override public void onError(String message) {
        if (rcvDiscover != null) {
            // Concatenating an empty string turns a null message into the text "null" instead of
            // passing null to the toast.
            Toast.makeText(getContext(), message + "", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ViewModelProvider(this) scopes the view model to the fragment, so it survives when only
        // the view is recreated, and the observers below are tied to the view lifecycle and
        // removed with the view.
        viewModel = new ViewModelProvider(this).get(NewUpdateViewModel.class);
        setupRecyclerView();

        viewModel.getNewItems().observe(getViewLifecycleOwner(), this::onMoreDataLoaded);
        viewModel.getMoreItems().observe(getViewLifecycleOwner(), this::onNewDataLoaded);

        viewModel.getError().observe(getViewLifecycleOwner(), this::onLoadFailed);

        // This only shows the spinner and requests nothing; data is loaded through loadIfNeeded,
        // refresh or a swipe.
        showRefreshing();

    }
}
