/*
 * Shows a media list fetched in one request, with pull-to-refresh repeating the same request.
 * onAttach attaches the presenter, and onViewCreated builds the adapter and calls loadMedia.
 * showMedia is the only HomeView callback that acts here: it hides the progress bar, hands the
 * items to the adapter and stops the refresh spinner. There is no page counter, so every request
 * carries the same arguments.
 */
package com.elrivia.diagnostic.ui.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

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
import com.elrivia.diagnostic.ui.home.adapter.VideoAdapter;
import com.elrivia.diagnostic.utils.NetworkUtils;

import java.util.List;

public class VidioFragment extends Fragment implements HomeView {


    /**
     * Made in the constructor and attached in onAttach, before any request is sent.
     */
    HomePresenter presenter;
    VideoAdapter adapter;
    Unbinder unbinder;

    @BindView(R.id.progresbar)

    ProgressBar progresbar;
    @BindView(R.id.rvListMedia)
    RecyclerView rvListMedia;

    @BindView(R.id.swRefresh)
    SwipeRefreshLayout swRefresh;


    public VidioFragment() {
        presenter = new HomePresenter();
    }


    /**
     * Sends the same arguments as the first load in onViewCreated: the string "20" and the value
     * NetworkUtils.getMacAddress returns for "wlan0".
     */
    private void reloadMedia() {


        presenter.loadMedia("20", NetworkUtils.getMacAddress("wlan0"));

    }

    @Override
    public void showFeatureForums(DetailForums threads) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showLastPosts(DetailForums threads) {

    }

    @Override
    public void showDiscover(HomeDiscoverZip homeDiscoverZip) {

    }

    @Override
    public void showMedia(Media media) {
        // After onDestroyView the bound fields are null, so a late reply is dropped here instead
        // of touching views.
        if (progresbar == null) {
            return;
        }
        progresbar.setVisibility(View.GONE);
        // The adapter is created in onViewCreated before the request goes out, so it exists when a
        // reply arrives.
        adapter.setItems(media.getItems());
        swRefresh.setRefreshing(false);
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
        // Attaching here, before onViewCreated sends the request, gives the presenter a view from
        // the first load.
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_vidio, container, false);
        // The Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the bindings are released; the adapter and presenter stay.
        unbinder.unbind();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list is fully set up before the request below.
        rvListMedia.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new VideoAdapter(getContext());
        rvListMedia.setAdapter(adapter);
        presenter.loadMedia("20", NetworkUtils.getMacAddress("wlan0"));
        // The listener is installed after the first request, and each refresh goes through
        // reloadMedia.
        swRefresh.setOnRefreshListener(() -> reloadMedia());
    }
}
