package com.elrivia.diagnostic.ui.alert.inbox.detail;

import com.elrivia.diagnostic.network.response.InboxDetailResponse;
import com.elrivia.diagnostic.network.response.MessageResponse;
import com.elrivia.diagnostic.ui.callback.Listenable;

/**
 * The callbacks InboxDetailPresenter uses for one conversation's screen.
 */
public interface InboxDetailView extends Listenable {
    void hideLoading();

    void showLoading();

    void showLoadMore();

    void showNetworkError();

    void showFirstPage(InboxDetailResponse response);

    void showNextPage(InboxDetailResponse response);

    void onReplySent(MessageResponse messageResponse);

    void onReplyFailed();

    void onMessageDeleted(int position);

    void onMessageLiked(boolean liked);

    void onError(String message);
}
