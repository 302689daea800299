/*
 * Callbacks that RankingPresenter makes on the main thread to show loading, errors and ranking
 * pages; extending Listenable lets ListenerHolder hold it.
 */
package com.elrivia.diagnostic.ui.threads.ranking;

import com.elrivia.diagnostic.network.response.RankingResponse;
import com.elrivia.diagnostic.ui.callback.Listenable;

public interface RankingView extends Listenable {
    void hideLoading();

    void showLoading();

    void showNetworkError();

    void showFirstPage(RankingResponse rankingResponse);

    void showNextPage(RankingResponse rankingResponse);

    void showLoadMore();

    void onError(String message);
}
