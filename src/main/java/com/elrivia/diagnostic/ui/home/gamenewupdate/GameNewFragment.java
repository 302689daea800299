/*
 * Shows a pull-to-refresh, endlessly scrolling list of discover blocks backed by
 * GameNewUpdateViewModel. onViewCreated gets the view model, builds the list and its scroll
 * listener in setupList, then observes three LiveData streams. New-update results replace the
 * list, discover results are appended, and errors appear as a toast. Both the swipe gesture and
 * loadDataIfNeeded go through refreshData, which resets paging and asks for page 1, while the
 * scroll listener asks for later pages. View methods null-check a bound field because the bindings
 * are cleared in onDestroyView.
 */
package com.elrivia.diagnostic.ui.home.gamenewupdate;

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
import com.elrivia.diagnostic.ui.home.feature.FeatureView;
import com.elrivia.diagnostic.ui.home.feature.adapter.FeatureAdapter;
import com.elrivia.diagnostic.ui.home.gamenewupdate.viewmodel.GameNewUpdateViewModel;
import com.elrivia.diagnostic.utils.EndlessScrollListener;

import java.util.List;

public class GameNewFragment extends Fragment implements FeatureView {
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

    private GameNewUpdateViewModel viewModel;
    private Unbinder unbinder;

    private EndlessScrollListener scrollListener;
    private FeatureAdapter adapter;

    /**
     * Set when any result arrives and never reset in this class, so once data has arrived,
     * loadDataIfNeeded does nothing.
     */
    private boolean dataLoaded = false;


    /**
     * Receives the view model's discover stream and adds those items below the current ones.
     */
    private void onMoreLoaded(List<BlockDiscoverItemRespone> discoverItemRespones) {
        hideLoading();
        dataLoaded = true;
        appendItems(discoverItemRespones);
    }

    /**
     * Hides both the swipe spinner and the load-more footer before showing the message.
     */
    private void onLoadFailed(BaseException exception) {
        hideLoading();
        onError(exception.getMessage());
    }

    /**
     * Receives the view model's new-update stream and replaces the whole list.
     */
    private void onListLoaded(List<BlockDiscoverItemRespone> discoverItemRespones) {
        hideLoading();
        dataLoaded = true;
        showItems(discoverItemRespones);
    }

    /**
     * Fetches only while no result has arrived yet.
     */
    public void loadDataIfNeeded() {
        if (!dataLoaded) {
            refreshData();
        }
    }

    /**
     * Resetting the scroll listener first lets paging start again from page 1. If this is called
     * before onViewCreated, viewModel is still null and the resulting exception is only logged.
     */
    public void refreshData() {
        try {
            if (scrollListener != null) {
                scrollListener.reset();
            }
            viewModel.loadPage(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoading() {
        // Guards against calls after onDestroyView, when all bound views have been cleared.
        if (swipeDiscover != null) {
            loadmoreDiscover.setVisibility(View.GONE);
            swipeDiscover.setRefreshing(false);
        }
    }

    @Override
    public void showRefreshing() {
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
    public void showItems(List<BlockDiscoverItemRespone> items) {
        // Hides the empty message and replaces the adapter's items. The endless-scroll listener is
        // attached here, so paging starts only after a list has been shown.
        if (rcvDiscover != null) {
            tvNoDataDiscover.setVisibility(View.GONE);
            rcvDiscover.setVisibility(View.VISIBLE);
            adapter.setItems(items);
            rcvDiscover.addOnScrollListener(scrollListener);
        }
    }

    @Override
    public void appendItems(List<BlockDiscoverItemRespone> items) {
        if (rcvDiscover != null) {
            adapter.addItems(items);
        }
    }

    @Override
    public void showLoadMore() {
        if (loadmoreDiscover != null) {
            loadmoreDiscover.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Must run after the views are bound and after viewModel is set, because the scroll callback
     * calls viewModel.loadPage.
     */
    void setupList() {
        adapter = new FeatureAdapter();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rcvDiscover.setLayoutManager(layoutManager);
        // Prefetches 10 rows and keeps 15 off-screen views cached, which cuts down rebinding while
        // scrolling.
        layoutManager.setInitialPrefetchItemCount(10);
        rcvDiscover.setItemViewCacheSize(15);
        rcvDiscover.setAdapter(adapter);

        swipeDiscover.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        // When the end of the list is reached, shows the load-more footer and requests the page
        // number the listener supplies.
        scrollListener = new EndlessScrollListener(rcvDiscover.getLayoutManager(), 10) {
            @Override
            public void onLoadMore(int page) {
                showLoadMore();
                viewModel.loadPage(page);
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover, container, false);
        // The unbinder is kept so onDestroyView can clear the bound fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            // Setting it to null makes a repeated onDestroyView skip unbind, which would otherwise
            // throw.
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view model outlives a configuration change; it disposes its requests in onCleared.
    }

    @Override
    public void onError(String message) {
        if (rcvDiscover != null) {
            // Concatenating with an empty string turns a null message into the text "null" instead
            // of passing null to makeText.
            Toast.makeText(getContext(), message + "", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to this fragment, so the same view model and its pending requests survive a
        // configuration change.
        viewModel = new ViewModelProvider(this).get(GameNewUpdateViewModel.class);
        setupList();
        // The observers are tied to the view lifecycle, so they stop when the view is destroyed
        // and are added again with each new view.
        viewModel.getNewUpdateItems().observe(getViewLifecycleOwner(), items -> onListLoaded(items));
        viewModel.getDiscoverItems().observe(getViewLifecycleOwner(), items -> onMoreLoaded(items));
        viewModel.getError().observe(getViewLifecycleOwner(), ex -> onLoadFailed(ex));
        // Shows the swipe spinner until the first result or error calls hideLoading.
        showRefreshing();
    }
}
