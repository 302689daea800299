package com.elrivia.diagnostic.ui.detail;

import com.elrivia.diagnostic.data.model.Commends;
import com.elrivia.diagnostic.network.base.remote.response.BaseException;
import com.elrivia.diagnostic.network.response.DetailPostResponse;
import com.elrivia.diagnostic.ui.callback.Listenable;

/**
 * Screen contract for a post's detail; load failures arrive as BaseException, plain notices as
 * strings.
 */
public interface DetailPostView extends Listenable {
    void showDetail(DetailPostResponse detailPostResponse);

    void showPost(Commends.PostsBean postsBean);

    void showPostUpdated(Commends.PostsBean postsBean);

    void showLoadError(BaseException throwable);

    void showMessage(String s);

    void showLoading();

    void hideLoading();

    /**
     * Called when a request the view waits on has ended without a result; nothing to do by
     * default.
     */
    default void showLoadingFinished() {
    }
}
