package com.elrivia.diagnostic.ui.threads.view;

import com.elrivia.diagnostic.data.model.ListThreadResponse;
import com.elrivia.diagnostic.ui.callback.Listenable;

/**
 * Receives RankUpdatePresenter results; showUpdateList may run twice for page 1, first cached,
 * then fresh.
 */
public interface RankUpdateView extends Listenable {
    void showUpdateList(ListThreadResponse data);
    void onError();
}
