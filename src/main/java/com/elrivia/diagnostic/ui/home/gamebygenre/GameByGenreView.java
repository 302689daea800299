/*
 * Callbacks the presenter uses to drive the screen. showShimmer, showGames and showNoData serve
 * the first page, showLoading, appendGames and hideLoading serve later pages, and showNetworkError
 * and showRetry report failures.
 */
package com.elrivia.diagnostic.ui.home.gamebygenre;

import com.elrivia.diagnostic.data.model.ListThreadResponse;
import com.elrivia.diagnostic.ui.callback.Listenable;

import java.util.List;

public interface GameByGenreView extends Listenable {
    void hideShimmer();

    void showRetry();

    void showShimmer();

    void appendGames(List<ListThreadResponse.ThreadsBean> threadsBeans);

    void hideLoading();

    void showLoading();

    void showNetworkError();

    void showNoData();

    void showGames(List<ListThreadResponse.ThreadsBean> threadsBeans);
}
