package com.elrivia.diagnostic.ui.home.detai;

import com.elrivia.diagnostic.data.model.Commends;
import com.elrivia.diagnostic.data.model.forums.DetailNews;
import com.elrivia.diagnostic.ui.callback.Listenable;

/**
 * Callbacks used by DetailNewsPresenter. News and comments report failures through separate
 * methods.
 */
public interface DetailNewsView extends Listenable {
    void onError(String message);
    void showNews(DetailNews detailNews);
    void showComments(Commends comments);
    void showCommentsError(String message);

}
