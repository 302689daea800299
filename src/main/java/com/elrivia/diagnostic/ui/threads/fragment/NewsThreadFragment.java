/*
 * Shows a paged, pull-to-refresh list of threads fetched through RankNewPresenter, which calls
 * back into showRankList or onError. The presenter lives from onCreate to onDestroy, while the
 * bound views live from onCreateView to onDestroyView. onViewCreated wires the adapter, the
 * refresh handler, endless scrolling and a skeleton placeholder, then requests page 1. currentPage
 * is the shared state: refresh resets it to 1, load-more increments it before requesting, and a
 * failure steps it back. The response handler uses currentPage to choose between replacing and
 * appending rows.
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
import com.elrivia.diagnostic.ui.threads.presenter.RankNewPresenter;
import com.elrivia.diagnostic.ui.threads.view.RankNewView;
import com.elrivia.diagnostic.utils.EndlessScrollListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;

public class NewsThreadFragment extends Fragment implements RankNewView {
    @BindView(R.id.rvListNewPost)
    RecyclerView rvListNewPost;
    LastPostItemAdapter adapter;
    /**
     * Page most recently requested; a value of 1 means the next response replaces the whole list.
     */
    int currentPage = 1;
    Unbinder unbinder;
    @BindView(R.id.swRefresh)
    SwipeRefreshLayout swRefresh;
    @BindView(R.id.progresLoadmore)
    View progresLoadmore;

    private RecyclerViewSkeletonScreen loadMoreHelper;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    RankNewPresenter presenter;
    EndlessScrollListener scrollListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new RankNewPresenter();
        // Attached here rather than with the view, so the presenter survives view recreation;
        // onDestroy clears its listener.
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_new_posts, container, false);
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
        // Unbinding sets the three bound views to null, which is why onError and showRankList
        // check swRefresh before using it.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new LastPostItemAdapter(getContext());
        rvListNewPost.setLayoutManager(new LinearLayoutManager(getContext()));
        rvListNewPost.setAdapter(adapter);
        swRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // currentPage must be back at 1 before the request goes out, so the response takes
                // the replace branch. The scroll listener is also reset so paging starts over.
                currentPage = 1;
                presenter.loadRankingList(currentPage, 20);
                if (scrollListener != null) {
                    scrollListener.reset();
                }
            }
        });
        scrollListener = new EndlessScrollListener(rvListNewPost.getLayoutManager(), 20) {
            @Override
            public void onLoadMore(int totalItemsCount) {
                // Incremented before the request. For example, after page 2 arrives, the next
                // scroll to the end requests page 3 and shows the bottom spinner.
                currentPage = currentPage + 1;
                presenter.loadRankingList(currentPage, 20);
                progresLoadmore.setVisibility(View.VISIBLE);
            }
        };
        rvListNewPost.addOnScrollListener(scrollListener);

        RecyclerViewSkeletonScreen.Builder builder = Skeleton.bind(rvListNewPost);
        builder.adapter(adapter);
        builder.load(R.layout.item_last_post_loading);
        // Placeholder rows from item_last_post_loading stand in for the list until the first page
        // arrives and showRankList hides them.
        loadMoreHelper = builder.show();

        currentPage = 1;
        presenter.loadRankingList(currentPage, 20);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        String userVisibleHint = "setUserVisibleHint:" + NewsThreadFragment.this.getClass().getName() + "/" + isVisibleToUser;
    }

    @Override
    public void onError() {
        if (swRefresh != null) {
            swRefresh.setRefreshing(false);
        }
        if (progresLoadmore != null) {
            progresLoadmore.setVisibility(View.GONE);
        }
        // Undoes the increment made by load-more. If page 3 fails, currentPage returns to 2, so
        // the next load-more asks for page 3 again. Page 1 is never stepped below 1.
        if (currentPage > 1) {
            currentPage = currentPage - 1;
        }
    }

    @Override
    public void showRankList(ListThreadResponse model) {
        try {
                if (swRefresh != null) {
                    swRefresh.setRefreshing(false);
                }
                progresLoadmore.setVisibility(View.GONE);
                // The adapter's ad counter is reset to 0 only when the list is replaced. Later
                // pages are appended and keep the counter where the previous page left it.
                if (currentPage == 1) {
                    if (loadMoreHelper != null) {
                        loadMoreHelper.hide();
                    }
                    adapter.setAdCounter(0);
                    adapter.replaceThreads(adapter.injectThreadAds(model.getThreads()));
                } else {
                    adapter.appendThreads(adapter.injectThreadAds(model.getThreads()));
                }
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }
}
