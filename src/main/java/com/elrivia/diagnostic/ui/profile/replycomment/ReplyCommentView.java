/*
 * Callbacks ReplyCommentPresenter makes to its screen: loading, sending and retry banners, the
 * full or empty comment list, one appended reply, errors, and rolling back a like change.
 */
package com.elrivia.diagnostic.ui.profile.replycomment;

import com.elrivia.diagnostic.network.response.CommentPostResponse;
import com.elrivia.diagnostic.network.response.CommentResponse;
import com.elrivia.diagnostic.ui.callback.Listenable;

public interface ReplyCommentView extends Listenable {
    void showSending();

    void hideLoading();

    void showLoading();

    void showComments(CommentPostResponse comment);

    void showNetworkError();

    void showEmptyState();

    void onError(String error);

    void showRetry(String contentFailed);

    void addNewComment(CommentResponse comment);

    void onLikeStateChanged(String action, int postId);
}
