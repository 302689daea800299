package com.elrivia.diagnostic.ui.home.discover;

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
import com.elrivia.diagnostic.ui.home.discover.adapter.DiscoverAdapter;
import com.elrivia.diagnostic.utils.EndlessScrollListener;

import java.util.List;

/**
 * Shows discover blocks in a paged list. dataLoaded lets loadDataIfNeeded skip reloading once any
 * result, even an empty one, has arrived.
 */
public class DiscoverFragment extends Fragment implements DiscoverView {

    @BindView(R.id.progressBar3)
    ProgressBar progressBar3;
    private DiscoverAdapter discoverAdapter;
    private EndlessScrollListener scrollListener;
    private Unbinder unbinder;
    @BindView(R.id.swipeDiscover)
    SwipeRefreshLayout swipeDiscover;

    @BindView(R.id.rcvDiscover)
    RecyclerView rcvDiscover;
    @BindView(R.id.loadmoreDiscover)
    LinearLayout loadmoreDiscover;
    @BindView(R.id.textView50)
    TextView textView50;
    @BindView(R.id.tvNoDataDiscover)
    TextView tvNoDataDiscover;
    private DiscoverPresenter presenter=new DiscoverPresenter();
    /**
     * Set on any result and cleared on error and in onDestroy, so the next loadDataIfNeeded
     * retries.
     */
    private boolean dataLoaded=false;
    private void reloadData() {
        // Reset before reloading so paging starts over after a pull-to-refresh.
        if (scrollListener != null) scrollListener.reset();
        presenter.loadDiscover();
    }
    @Override
    public void hideLoading() {
        // Guards callbacks that arrive after the bound views are gone.
        if (swipeDiscover != null) {
            loadmoreDiscover.setVisibility(View.GONE);
            swipeDiscover.setRefreshing(false);
        }
    }

    @Override
    public void showLoading() {
        if (swipeDiscover != null) swipeDiscover.setRefreshing(true);

    }

    @Override
    public void showNetworkError() {
        Toast.makeText(getContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void showEmpty() {
        dataLoaded=true;
        if (loadmoreDiscover != null) {
            tvNoDataDiscover.setVisibility(View.VISIBLE);
            rcvDiscover.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBlocks(List<BlockDiscoverItemRespone> blocks) {
        if (rcvDiscover != null) {
            dataLoaded=true;
            tvNoDataDiscover.setVisibility(View.GONE);
            rcvDiscover.setVisibility(View.VISIBLE);
            discoverAdapter.setItems(blocks);
            rcvDiscover.addOnScrollListener(scrollListener);
        }
    }

    @Override
    public void appendBlocks(List<BlockDiscoverItemRespone> blocks) {
        dataLoaded=true;
        if (rcvDiscover != null) discoverAdapter.addItems(blocks);

    }

    @Override
    public void showLoadMore() {
        if (loadmoreDiscover != null) loadmoreDiscover.setVisibility(View.VISIBLE);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_discover, container, false);
        unbinder = ButterKnife.bind(this,view);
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
        dataLoaded=false;
        presenter.clearListener();
    }

    @Override
    public void onError(String message) {
        dataLoaded=false;
        // The "" prefix turns a null message into the text "null" instead of passing null to the
        // Toast.
        if (rcvDiscover != null) Toast.makeText(getContext(), "" + message, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before reloadData, because loadDiscover calls getListener() immediately.
        presenter.setListener(this);
        setupRecyclerView();
        reloadData();
    }
    void setupRecyclerView(){
        discoverAdapter = new DiscoverAdapter();
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext());
        rcvDiscover.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setInitialPrefetchItemCount(10);
        rcvDiscover.setItemViewCacheSize(15);
        rcvDiscover.setAdapter(discoverAdapter);
        swipeDiscover.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadData();
            }
        });
        // Passes one less than the loaded count: with 10 items shown, loadMore receives 9.
        scrollListener = new EndlessScrollListener(rcvDiscover.getLayoutManager(), 10) {
            @Override
            public void onLoadMore(int totalItemsCount) {
                presenter.loadMore(totalItemsCount - 1);
            }
        };

    }

    public void loadDataIfNeeded() {
        if (!dataLoaded) {
            // The listener may have been cleared in onDestroy; it is re-attached so callbacks have
            // a target.
            if(presenter.getListener()==null){
                presenter.setListener(this);
            }
            reloadData();
        }
    }

}
