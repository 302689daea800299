package com.elrivia.diagnostic.ui.threads.view;

import com.elrivia.diagnostic.data.model.ListThreadResponse;
import com.elrivia.diagnostic.ui.callback.Listenable;

/**
 * Receives RankNewPresenter results; showRankList may run twice for page 1, first cached, then
 * fresh.
 */
public interface RankNewView extends Listenable {
    void showRankList(ListThreadResponse data);
    void onError();
}
