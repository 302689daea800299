/*
 * Builds the forums home screen as one list whose adapter holds several sections: categories, top
 * updated, latest posts, top hot and genres. onViewCreated attaches the presenter, sets up the
 * list and calls loadDiscover. showDiscover then passes each part of the combined reply to its
 * section setter. Scrolling near the end raises page and requests another batch of latest posts,
 * which showLastPosts appends. Pull-to-refresh resets paging and reloads every section.
 */
package com.elrivia.diagnostic.ui.home.fragment;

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
import com.elrivia.diagnostic.data.model.ItemGenre;
import com.elrivia.diagnostic.data.model.Media;
import com.elrivia.diagnostic.data.model.forums.Category;
import com.elrivia.diagnostic.data.model.forums.DetailForums;
import com.elrivia.diagnostic.data.model.forums.TopHot;
import com.elrivia.diagnostic.network.response.HomeDiscoverZip;
import com.elrivia.diagnostic.ui.home.HomePresenter;
import com.elrivia.diagnostic.ui.home.HomeView;
import com.elrivia.diagnostic.ui.home.adapter.ForumListAdapter;
import com.elrivia.diagnostic.ui.more.LoadMoreActivity;
import com.elrivia.diagnostic.utils.EndlessScrollListener;

import java.util.List;

public class ForumsFragment extends Fragment implements HomeView {


    /**
     * Page of latest posts last requested. The load-more listener raises it and a refresh sets it
     * back to 1.
     */
    private int page = 1;
    /**
     * Created once in setupList and attached for the life of the view. A refresh resets it rather
     * than replacing it.
     */
    private EndlessScrollListener paginator;

    /**
     * Made in the constructor, so it outlives each view. Its listener is cleared in onDetach, not
     * with the view.
     */
    HomePresenter presenter;

    private ForumListAdapter listAdapter;

    Unbinder unbinder;
    @BindView(R.id.rcvForum)
    RecyclerView rcvForum;

    @BindView(R.id.progresLoadmore)
    View progresLoadmore;

    @BindView(R.id.swRefresh)
    SwipeRefreshLayout swRefresh;

    public ForumsFragment() {
        presenter = new HomePresenter();
    }

    /**
     * Touches bound views, so it must run after binding. onViewCreated calls it before installing
     * the refresh listener, which needs paginator to be non-null.
     */
    private void setupList() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        rcvForum.setLayoutManager(manager);
        manager.setInitialPrefetchItemCount(10);
        rcvForum.setItemViewCacheSize(15);
        // A click on the forum header opens LoadMoreActivity titled with the top-updated-games
        // string. The remaining arguments are empty strings and 0.
        listAdapter = new ForumListAdapter(getContext(), new ForumListAdapter.OnForumClickListener() {
            @Override
            public void onForumClick() {
                LoadMoreActivity.start(getContext(),getContext().getResources().getString(R.string.top_updated_games),"","","",0);
            }
        });
        rcvForum.setAdapter(listAdapter);
        // Load-more requests go to loadLastPosts with 20 posts each, not to loadDiscover.
        paginator = new EndlessScrollListener(manager, 20) {
            @Override
            public void onLoadMore(int currentPage) {
                progresLoadmore.setVisibility(View.VISIBLE);
                // Incremented before the request so showLastPosts takes the append branch. For
                // example, a reply for page 2 is appended.
                page += 1;
                presenter.loadLastPosts(page, 20);
            }
        };
        rcvForum.addOnScrollListener(paginator);
    }

    /**
     * Not part of HomeView. In this class only showDiscover calls it.
     */
    public void showTopHot(List<TopHot> topHots) {
        listAdapter.setFeatures(topHots);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showLastPosts(DetailForums threads) {
        // Later pages are added to the end. The first page restarts the ad count before adding
        // posts.
        if (page > 1) {
            listAdapter.addLastPostsRange(listAdapter.injectPostAds(threads.getThreads()));
        }
        else {
            listAdapter.setAdCounter(0);
            listAdapter.addLastPosts(listAdapter.injectPostAds(threads.getThreads()));
        }
        // The footer spinner is hidden for every batch, first or later.
        progresLoadmore.setVisibility(View.GONE);
    }

    public void showCategory(Category category) {
        listAdapter.setCategories(category.getForums());
    }

    @Override
    public void showFeatureForums(DetailForums threads) {

    }

    public void showTopUpdate(DetailForums threads) {
        listAdapter.setTopUpdated(threads.getThreads());
    }

    @Override
    public void showDiscover(HomeDiscoverZip homeDiscoverZip) {
        // The spinner stops even if filling the sections below fails.
        if (swRefresh != null) {
            swRefresh.setRefreshing(false);
        }
        // After the initial load or a refresh, page is 1 here, so showLastPosts takes its
        // first-page branch.
        try {
            showCategory(homeDiscoverZip.getCategory());
            showTopUpdate(homeDiscoverZip.getTopUpdate());
            showLastPosts(homeDiscoverZip.getLastThread());
            showTopHot(homeDiscoverZip.getTopHotList());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showMedia(Media media) {

    }

    @Override
    public void showGenres(List<ItemGenre> itemGenres) {
        // Null genres are ignored, and any adapter exception is printed.
        try {
            if (itemGenres != null)
                listAdapter.setGenres(itemGenres);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showDetailForums(DetailForums threads) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_forums, container, false);
        // The Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }




    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the bound views are released here; the presenter stays attached until onDetach.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.clearListener();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached before loadDiscover is called at the end of this method.
        presenter.attachView(this);
        setupList();
        swRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The paginator and page are reset together, so the next load-more asks for page 2
                // again.
                paginator.reset();
                page = 1;
                presenter.loadDiscover();
            }
        });
        presenter.loadDiscover();
    }
}
