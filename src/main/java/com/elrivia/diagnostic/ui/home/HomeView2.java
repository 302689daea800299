package com.elrivia.diagnostic.ui.home;

import com.elrivia.diagnostic.data.model.ListThreadResponse;
import com.elrivia.diagnostic.ui.callback.Listenable;

/**
 * Callbacks HomePresenter2 uses to deliver threads, end loading and report errors.
 */
public interface HomeView2 extends Listenable {
    void showThreads(ListThreadResponse listThreadResponse);

    void hideProgress();

    void onError(String message);
}
