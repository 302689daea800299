package com.elrivia.diagnostic.ui.alert.inbox;

import com.elrivia.diagnostic.network.response.InboxResponse;
import com.elrivia.diagnostic.ui.callback.Listenable;

/**
 * The callbacks InboxPresenter uses to drive the paged list of conversations.
 */
public interface InboxView extends Listenable {
    void hideLoading();

    void showLoading();

    void showLoadMore();

    void showNetworkError();

    void showFirstPage(InboxResponse inboxResponse);

    void showNextPage(InboxResponse inboxResponse);

    void onError(String message);
}
