package com.elrivia.diagnostic.ui.detail;

import com.elrivia.diagnostic.data.model.Commends;
import com.elrivia.diagnostic.ui.callback.Listenable;

/**
 * Receives a loaded page of comment posts, or the text of an error message, for display.
 */
public interface CommendsView extends Listenable {
    void showPosts(Commends commends);

    void showError(String meesage);
}
