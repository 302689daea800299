/*
 * Callbacks through which FeaturePresenter drives the screen: loading indicators, first-page and
 * appended items, the empty state, and network or request errors.
 */
package com.elrivia.diagnostic.ui.home.feature;

import com.elrivia.diagnostic.network.response.BlockDiscoverItemRespone;
import com.elrivia.diagnostic.ui.callback.Listenable;

import java.util.List;

public interface FeatureView extends Listenable {
    void showNetworkError();

    void showRefreshing();

    void showEmpty();

    void showItems(List<BlockDiscoverItemRespone> data);

    void appendItems(List<BlockDiscoverItemRespone> data);

    void showLoadMore();

    void hideLoading();

    void onError(String error);
}
