/*
 * Shows a paged list of threads in a one-column grid, with pull-to-refresh, load-more and buttons
 * for search and the app manager. onViewCreated attaches the presenter, builds the adapter and
 * paginator, and requests page 1 with 20 threads per request. Replies arrive through showThreads,
 * hideProgress and onError. The page field is shared: load-more and refresh change it before
 * requesting, showThreads reads it to replace or append, and onError steps it back.
 */
package com.elrivia.diagnostic.ui.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.ListThreadResponse;
import com.elrivia.diagnostic.ui.app_manager.AppManagerActivity;
import com.elrivia.diagnostic.ui.home.HomePresenter2;
import com.elrivia.diagnostic.ui.home.HomeView2;
import com.elrivia.diagnostic.ui.home.adapter.TreadingItemAdapter;
import com.elrivia.diagnostic.ui.search.SearchActivity;
import com.elrivia.diagnostic.utils.ClickUtils;
import com.elrivia.diagnostic.utils.EndlessScrollListener;

public class TreadingFragment extends Fragment implements HomeView2 {


    @BindView(R.id.rvListTreading)
    RecyclerView rvListTreading;


    @BindView(R.id.swRefresh)
    SwipeRefreshLayout swRefresh;

    @BindView(R.id.progresLoadmore)
    View progresLoadmore;

    /**
     * Created in the constructor, so it survives each recreation of the view.
     */
    HomePresenter2 presenter;
    TreadingItemAdapter adapter;
    /**
     * Page last requested; each request asks for 20 threads.
     */
    private int page = 1;
    Unbinder unbinder;
    /**
     * Built in onViewCreated, but showThreads only adds it to the list once page 1 arrives.
     * Scrolling therefore cannot request more before the first page is shown.
     */
    EndlessScrollListener paginator;


    public TreadingFragment() {
        presenter = new HomePresenter2();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);


    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_treading, container, false);
        // The Unbinder is kept so onDestroyView can release the bound views and click listeners.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    /**
     * The binding class wires this to the menu button through a debounced click listener.
     */
    @OnClick(R.id.btnMenu)
    void menu() {
        Intent intent = new Intent(getContext(), AppManagerActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.clearListener();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The presenter is attached in onViewCreated and released with the view and here.
        presenter.clearListener();

    }

    @Override
    public void onError(String e) {
        // Errors stop the indicators, and a failed later page is stepped back so it is requested again.
        swRefresh.setRefreshing(false);
        if (page > 1) {
            // For example, a failed page 3 leaves page at 2, so the next load-more asks for page 3
            // again.
            page -= 1;
            progresLoadmore.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.attachView(this);
        swRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                if (paginator != null)
                    paginator.reset();
                // A refresh goes through the same page-1 path, so showThreads will replace the
                // list.
                presenter.loadThreads(page, 20);
            }
        });
        adapter = new TreadingItemAdapter(getContext());
        // A GridLayoutManager with a span count of 1 lays items out in a single column.
        rvListTreading.setLayoutManager(new GridLayoutManager(getContext(), 1));
        rvListTreading.setAdapter(adapter);
        // getLayoutManager() hands the listener the grid set just above.
        paginator = new EndlessScrollListener(rvListTreading.getLayoutManager(), 20) {
            @Override
            public void onLoadMore(int currentPage) {
                // Incremented before the request so showThreads appends. For example, page moves
                // from 1 to 2.
                page += 1;
                progresLoadmore.setVisibility(View.VISIBLE);
                presenter.loadThreads(page, 20);
            }
        };
        // First request; page is 1 when the fragment is new.
        presenter.loadThreads(page, 20);
    }

    /**
     * Opens SearchActivity, then records the click with ClickUtils.registerClick.
     */
    @OnClick(R.id.frameLayout)
    void search() {
        Intent intent = new Intent(getContext(), SearchActivity.class);
        startActivity(intent);
        ClickUtils.registerClick(getActivity());
    }

    @Override
    public void hideProgress() {
        // The null check covers calls after unbind has cleared the field.
        if (swRefresh != null)
            swRefresh.setRefreshing(false);

    }

    @Override
    public void showThreads(ListThreadResponse response) {
        progresLoadmore.setVisibility(View.GONE);
        // First page: the ad count restarts, the threads replace the list, and paging is switched
        // on.
        if (page == 1) {
            adapter.setAdCounter(0);
            adapter.setThreads(adapter.injectThreadAds(response.getThreads()));
            rvListTreading.addOnScrollListener(paginator);
        } else rvListTreading.post(new Runnable() {
            @Override
            public void run() {
                adapter.addThreads(adapter.injectThreadAds(response.getThreads()));
            }
        });

        // The refresh spinner stops on both branches.
        swRefresh.setRefreshing(false);
    }
}
