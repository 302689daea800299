/*
 * Callbacks the presenter uses to drive the edit screen: a loading and a content toggle, two error
 * prompts, and one success hook for each kind of edit, each taking the server response.
 */
package com.elrivia.diagnostic.ui.alert.inbox.editmessage;

import com.elrivia.diagnostic.network.response.EditCommentResponse;
import com.elrivia.diagnostic.network.response.MessageResponse;
import com.elrivia.diagnostic.ui.callback.Listenable;

public interface EditMessageView extends Listenable {

    void showRetryError();

    void showContent();

    void showLoading();

    void showNetworkError();

    void onCommentUpdated(EditCommentResponse commentResponse);

    void onMessageUpdated(MessageResponse messageResponse);
}
