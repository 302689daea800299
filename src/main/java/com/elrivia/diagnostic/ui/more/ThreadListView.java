/*
 * Callbacks that ThreadListPresenter drives: the loading state around loadThreads, the raw thread
 * list, and mapped feature and top-update data.
 */
package com.elrivia.diagnostic.ui.more;

import com.elrivia.diagnostic.data.model.ListThreadResponse;
import com.elrivia.diagnostic.data.model.forums.DetailForums;
import com.elrivia.diagnostic.ui.callback.Listenable;

public interface ThreadListView extends Listenable {
    void showLoading();
    void hideLoading();
    void showThreads(ListThreadResponse threads);
    void showFeature(DetailForums detailForums);
    void showTopUpdate(DetailForums forums);
}
