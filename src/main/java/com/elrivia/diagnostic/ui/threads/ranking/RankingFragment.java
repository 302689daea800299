/*
 * Shows a paged, pull-to-refresh list of game or app rankings, and acts as the view that
 * RankingPresenter reports back to. The rank type set through setRankType decides which presenter
 * call each load makes. Page 1 comes from onViewCreated, loadIfNeeded or a swipe refresh, and
 * later pages come from the scroll listener once a first page is shown. These paths share one page
 * counter: setupRecyclerView and reloadData reset it to 1, and each load-more raises it by one.
 * Presenter results arrive on the main thread through the RankingView methods, which fill the
 * adapter and turn the refresh and load-more indicators on and off.
 */
package com.elrivia.diagnostic.ui.threads.ranking;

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
import com.elrivia.diagnostic.network.response.RankingResponse;
import com.elrivia.diagnostic.ui.threads.ranking.adapter.RankingAdapter;
import com.elrivia.diagnostic.utils.EndlessScrollListener;

public class RankingFragment extends Fragment implements RankingView {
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
    /**
     * Replaced each time the view is created, so rows from an earlier view are not kept.
     */
    private RankingAdapter adapter;
    /**
     * Attached to the list only in showFirstPage, so scrolling cannot ask for page 2 before page 1
     * has shown items.
     */
    private EndlessScrollListener scrollListener;
    /**
     * Number of the page last requested; first loads, refreshes and load-more all read and change
     * it.
     */
    private int page = 1;
    /**
     * Created with the fragment and given this fragment as its listener in onCreate; onDestroy
     * clears that listener and disposes the requests still in flight.
     */
    private RankingPresenter presenter = new RankingPresenter();

    // 1: game ranking, 2: app ranking
    private int rankType = 0;
    /**
     * Set only when a first page with at least one item has been shown. It keeps loadIfNeeded from
     * fetching again and is cleared in onDestroy and when the view is recreated.
     */
    private boolean loaded = false;

    /**
     * Builds a fresh adapter and resets the page to 1 each time the view is created; it must run
     * before any load whose result reaches showFirstPage, since that method uses adapter and
     * scrollListener.
     */
    private void setupRecyclerView() {
        page = 1;
        adapter = new RankingAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rcvDiscover.setLayoutManager(layoutManager);
        layoutManager.setInitialPrefetchItemCount(10);
        rcvDiscover.setItemViewCacheSize(15);
        rcvDiscover.setAdapter(adapter);
        swipeDiscover.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadData();
            }
        });
        scrollListener = new EndlessScrollListener(rcvDiscover.getLayoutManager(), 10) {

            @Override
            public void onLoadMore(int position) {
                // The page advances before the request, so with page 1 shown the first load-more
                // asks for page 2.
                page++;
                if (rankType == 1) {
                    presenter.loadGameRanking(page);
                } else if (rankType == 2) {
                    presenter.loadAppRanking(page);
                }
            }
        };
    }

    /**
     * Starts over from page 1 after a swipe; resetting the scroll listener lets it fire load-more
     * again for the new list.
     */
    private void reloadData() {
        page = 1;
        if (scrollListener != null) {
            scrollListener.reset();
        }
        if (rankType == 1) {
            presenter.loadGameRanking(page);
        } else if (rankType == 2) {
            presenter.loadAppRanking(page);
        }

    }

    /**
     * Fetches the current page only while nothing has been shown yet; any exception is printed and
     * ignored.
     */
    public void loadIfNeeded() {
        try {

            if (!loaded) {
                if (rankType == 1) {
                    presenter.loadGameRanking(page);
                } else if (rankType == 2) {
                    presenter.loadAppRanking(page);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Must be called before the view is created if onViewCreated is to load game rankings at once;
     * with any value other than 1 or 2, including the default 0, no load call requests anything.
     */
    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    @Override
    public void hideLoading() {
        // The null check covers presenter callbacks that arrive after onDestroyView has cleared
        // the bound views; loadmoreDiscover is cleared at the same time as swipeDiscover.
        if (swipeDiscover != null) {
            loadmoreDiscover.setVisibility(View.GONE);
            swipeDiscover.setRefreshing(false);
        }
    }

    @Override
    public void showLoading() {
        if (swipeDiscover != null)
            swipeDiscover.setRefreshing(true);
    }

    @Override
    public void showNetworkError() {
        Toast.makeText(getContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showFirstPage(RankingResponse rankingResponse) {
        try {
            if (rcvDiscover != null) {
                // The presenter calls this only for a page 1 that has at least one item.
                loaded = true;
                tvNoDataDiscover.setVisibility(View.GONE);
                rcvDiscover.setVisibility(View.VISIBLE);
                adapter.setItems(rankingResponse.getItems());
                rcvDiscover.addOnScrollListener(scrollListener);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void showNextPage(RankingResponse rankingResponse) {
        if (rcvDiscover != null) {
            // The presenter calls this only for a later page that has items; they are added after
            // the rows already shown.
            adapter.appendItems(rankingResponse.getItems());
        }

    }

    @Override
    public void showLoadMore() {
        if (loadmoreDiscover != null) {
            loadmoreDiscover.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here rather than in onCreateView keeps the listener for the fragment's whole
        // life, across view recreation.
        presenter.setListener(this);
    }

    @Nullable
    @Override
    public View onCreateView( @NonNull LayoutInflater inflater,  @Nullable ViewGroup container,  @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover,container,false);
        unbinder = ButterKnife.bind( this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the unbinder keeps a repeated onDestroyView from calling unbind again, which
        // throws once the bindings are cleared.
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
    public void onError(String message) {
        // show error message
        if (rcvDiscover != null) {
            // Concatenating with an empty string shows a null message as the text "null" instead
            // of failing.
            Toast.makeText(getContext(), "" + message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onViewCreated( @NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
        // A recreated view reloads the list it had shown. Otherwise only game rankings load as
        // soon as the view exists, and app rankings wait for loadIfNeeded.
        if (loaded) {
            loaded = false;
            loadIfNeeded();
        } else if (rankType == 1) {
            presenter.loadGameRanking(page);
        }
    }
}
