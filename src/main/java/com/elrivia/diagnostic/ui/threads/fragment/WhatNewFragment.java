/*
 * Shows a paged, pull-to-refresh list of updated threads fetched through RankUpdatePresenter,
 * which reports back through showUpdateList or onError. onViewCreated sets up the adapter, the
 * refresh handler and a skeleton placeholder, then requests page 1. The endless-scroll listener is
 * only built when a page-1 response arrives, so load-more cannot fire before the list has content.
 * currentPage is shared between the refresh handler, the load-more callback and showUpdateList,
 * which uses it to decide between replacing and appending. The presenter spans onCreate to
 * onDestroy, and the bound views span onCreateView to onDestroyView.
 */
package com.elrivia.diagnostic.ui.threads.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.ListThreadResponse;
import com.elrivia.diagnostic.ui.home.adapter.LastPostItemAdapter;
import com.elrivia.diagnostic.ui.threads.presenter.RankUpdatePresenter;
import com.elrivia.diagnostic.ui.threads.view.RankUpdateView;
import com.elrivia.diagnostic.utils.EndlessScrollListener;
import com.elrivia.diagnostic.widget.dialog.DialogHelper;

import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;

public class WhatNewFragment extends Fragment implements RankUpdateView {
    @BindView(R.id.rvListWhatNew)
    RecyclerView rvListWhatNew;
    Unbinder unbinder;
    @BindView(R.id.swRefresh)
    SwipeRefreshLayout swRefresh;
    @BindView(R.id.progresLoadmore)
    View progresLoadmore;

    /**
     * Page most recently requested; showUpdateList replaces the list when this is 1 and appends
     * otherwise.
     */
    int currentPage = 1;

    LastPostItemAdapter adapter;
    EndlessScrollListener scrollListener;
    private RecyclerViewSkeletonScreen loadMoreHelper;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    RankUpdatePresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new RankUpdatePresenter();
        // Created with the fragment rather than with its view, so the presenter outlives view
        // recreation until onDestroy clears its listener.
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_what_new, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.clearListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the three bound views back to null; after this, swRefresh is null, which onError
        // checks for.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new LastPostItemAdapter(getContext());
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        // Keeps up to 15 scrolled-off rows attached, so they can be shown again without rebinding.
        rvListWhatNew.setItemViewCacheSize(15);
        lm.setInitialPrefetchItemCount(15);
        rvListWhatNew.setLayoutManager(lm);
        rvListWhatNew.setAdapter(adapter);
        swRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The old listener is reset before page 1 is requested, and the page-1 response
                // then swaps in a fresh listener.
                if (scrollListener != null) {
                    scrollListener.reset();
                }
                currentPage = 1;
                presenter.loadRankingList(currentPage, 20);
            }
        });

        RecyclerViewSkeletonScreen.Builder builder = Skeleton.bind(rvListWhatNew);
        builder.adapter(adapter);
        builder.load(R.layout.item_last_post_loading);
        loadMoreHelper = builder.show();

        // currentPage is set back to 1 here. The response therefore takes the replace path
        // below.
        currentPage = 1;
        presenter.loadRankingList(currentPage, 20);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        String userVisibleHint = "setUserVisibleHint:" + WhatNewFragment.this.getClass().getName() + "/" + isVisibleToUser;
    }

    @Override
    public void onError() {
        if (swRefresh != null) {
            // progresLoadmore is hidden only inside this check. Both views are bound and unbound
            // together, so a non-null swRefresh means the spinner is bound too.
            swRefresh.setRefreshing(false);
            progresLoadmore.setVisibility(View.GONE);
        }
        // An error dialog is shown on every failure, whether it came from the first load, a
        // refresh or a load-more.
        DialogHelper.showError(getContext());
    }

    @Override
    public void showUpdateList(ListThreadResponse updateList) {
        try {
            // Any exception raised while handling the response is caught below and only printed.
            swRefresh.setRefreshing(false);
            progresLoadmore.setVisibility(View.GONE);
            if (currentPage == 1) {
                if (loadMoreHelper != null) {
                    loadMoreHelper.hide();
                }
                adapter.setAdCounter(0);
                adapter.replaceThreads(adapter.injectThreadAds(updateList.getThreads()));
                // The load-more listener is attached only once the first page has arrived
                if (scrollListener != null) {
                    // Removing the previous listener first keeps a single load-more listener on
                    // the list after each refresh. Without this, every refresh would add another
                    // listener, and one scroll could trigger several page requests.
                    rvListWhatNew.removeOnScrollListener(scrollListener);
                }
                scrollListener = new EndlessScrollListener(rvListWhatNew.getLayoutManager(), 20) {
                    @Override
                    public void onLoadMore(int totalItemsCount) {
                        // Incremented before the request, so after page 1 the first scroll to the
                        // end asks for page 2 and shows the bottom spinner.
                        currentPage = currentPage + 1;
                        presenter.loadRankingList(currentPage, 20);
                        progresLoadmore.setVisibility(View.VISIBLE);
                    }
                };
                rvListWhatNew.addOnScrollListener(scrollListener);


            } else {
                // Pages after the first are appended, with ads injected into each new batch and
                // the ad counter carried on from earlier pages.
                adapter.appendThreads(adapter.injectThreadAds(updateList.getThreads()));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
