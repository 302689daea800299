package com.elrivia.diagnostic.ui.home.discover;

import com.elrivia.diagnostic.network.response.BlockDiscoverItemRespone;
import com.elrivia.diagnostic.ui.callback.Listenable;

import java.util.List;

/**
 * Callbacks from DiscoverPresenter. showBlocks sets the first page, and appendBlocks adds later
 * ones.
 */
public interface DiscoverView extends Listenable {
    void hideLoading();
    void showLoading();
    void showNetworkError();
    void showEmpty();
    void showBlocks(List<BlockDiscoverItemRespone> blocks);
    void appendBlocks(List<BlockDiscoverItemRespone> blocks);
    void showLoadMore();
    void onError(String message);
}
