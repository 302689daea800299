/*
 * Shows a paged list of featured forum threads with pull-to-refresh and load-more. Once the view
 * exists, setupRecyclerView configures the list and requests page 1. Replies come back through the
 * HomeView callbacks, and only showLoading and showFeatureForums act on them here. The page field
 * is shared: the load-more listener raises it before each request, a refresh sets it back to 1,
 * and showFeatureForums reads it when a reply arrives to choose between replacing and appending.
 */
package com.elrivia.diagnostic.ui.home.fragment;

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
import com.elrivia.diagnostic.data.model.ItemGenre;
import com.elrivia.diagnostic.data.model.Media;
import com.elrivia.diagnostic.data.model.forums.DetailForums;
import com.elrivia.diagnostic.network.response.HomeDiscoverZip;
import com.elrivia.diagnostic.ui.home.HomePresenter;
import com.elrivia.diagnostic.ui.home.HomeView;
import com.elrivia.diagnostic.ui.home.adapter.FeatureAdapter;
import com.elrivia.diagnostic.utils.EndlessScrollListener;

import java.util.List;

public class FeaturedFragment extends Fragment implements HomeView {


    @BindView(R.id.rvListFeature)
    RecyclerView rvListFeature;

    @BindView(R.id.progresLoadmore)
    View progresLoadmore;

    @BindView(R.id.swRefresh)
    SwipeRefreshLayout swRefresh;
    /**
     * Created in setupRecyclerView, so it is null until the view has been set up;
     * showFeatureForums depends on it.
     */
    FeatureAdapter featureAdapter;
    Unbinder unbinder;
    /**
     * Created in the constructor, so it lives as long as the fragment and survives each recreation
     * of its view.
     */
    HomePresenter presenter;
    /**
     * Null until the first page arrives, and replaced on every first-page result, which is why
     * reloadFirstPage checks it for null.
     */
    EndlessScrollListener paginator;
    /**
     * Page last requested, starting at 1. The load-more listener increments it and a refresh
     * resets it.
     */
    int page = 1;

    public FeaturedFragment() {
        presenter = new HomePresenter();
    }


    /**
     * Touches bound views, so it must run after onCreateView has bound them; onViewCreated calls
     * it.
     */
    private void setupRecyclerView() {
        swRefresh.setOnRefreshListener(() -> reloadFirstPage());
        featureAdapter = new FeatureAdapter(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setInitialPrefetchItemCount(10);
        rvListFeature.setLayoutManager(linearLayoutManager);
        rvListFeature.setItemViewCacheSize(15);
        rvListFeature.setAdapter(featureAdapter);
        // Every request in this class passes the same first argument, "1", and only the page
        // number varies.
        presenter.loadFeatureHome("1", page);
    }



    /**
     * The old paginator is reset here, but showFeatureForums replaces it with a new one when the
     * first page comes back.
     */
    private void reloadFirstPage() {
        page = 1;
        presenter.loadFeatureHome("1", page);
        if (paginator != null)
            paginator.reset();


    }

    @Override
    public void showLoading() {
        // The null check covers calls after onDestroyView, when unbind has cleared the bound
        // fields.
        if (swRefresh != null)
            swRefresh.setRefreshing(true);
    }

    @Override
    public void showLastPosts(DetailForums threads) {

    }

    @Override
    public void showFeatureForums(DetailForums threads) {
        try {
            swRefresh.setRefreshing(false);
            progresLoadmore.setVisibility(View.GONE);
            // The page is read when the reply arrives, so it reflects the most recent request.
            // Page 1 replaces the list and any higher page appends to it.
            if (page > 1) {
                // The append is posted to the RecyclerView's queue, so it runs after this call
                // returns rather than inside the scroll callback that triggered the load.
                rvListFeature.post(new Runnable() {
                    @Override
                    public void run() {
                        featureAdapter.appendItems(featureAdapter.injectPostAds(threads.getThreads()));
                    }
                });
            } else {
                // injectPostAds is applied to every batch before it reaches the adapter, for
                // replaced and appended pages alike.
                featureAdapter.replaceItems(featureAdapter.injectPostAds(threads.getThreads()));

                // The previous listener is removed before a new one is made, so after a refresh
                // only one listener requests further pages.
                if (paginator != null)
                    rvListFeature.removeOnScrollListener(paginator);
                paginator = new EndlessScrollListener(rvListFeature.getLayoutManager(), 7) {
                    @Override
                    public void onLoadMore(int currentPage) {
                        // The footer spinner shown here is hidden again by showFeatureForums when
                        // the next page arrives.
                        progresLoadmore.setVisibility(View.VISIBLE);
                        // Incremented before the request so the reply takes the append branch. For
                        // example, the first load-more moves page from 1 to 2.
                        page += 1;
                        presenter.loadFeatureHome("1", page);
                    }
                };
                rvListFeature.addOnScrollListener(paginator);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showDiscover(HomeDiscoverZip homeDiscoverZip) {

    }

    @Override
    public void showMedia(Media media) {

    }

    @Override
    public void showGenres(List<ItemGenre> itemGenres) {

    }

    @Override
    public void showDetailForums(DetailForums threads) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The presenter gets this view here, and again in onViewCreated.
        presenter.attachView(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_featured, container, false);
        // The Unbinder is kept so onDestroyView can null the bound fields.
        unbinder = ButterKnife.bind(this, view);
        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the bound view fields are null. The presenter's listener is cleared with
        // the view.
        unbinder.unbind();
        presenter.clearListener();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        String tag = "onStop:" + getClass().getName();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached before setupRecyclerView, which issues the first request.
        presenter.attachView(this);
        setupRecyclerView();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        String tag = "setUserVisibleHint"+ getClass().getName()+"/"+isVisibleToUser;
    }
}
