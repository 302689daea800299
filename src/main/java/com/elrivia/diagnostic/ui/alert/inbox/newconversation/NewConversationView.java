package com.elrivia.diagnostic.ui.alert.inbox.newconversation;

import com.elrivia.diagnostic.network.response.NewConversationResponse;

/**
 * What NewConversationDialog reports back: the conversation the server created, or a failure.
 */
public interface NewConversationView {
    void onConversationCreated(NewConversationResponse response);

    void onCreateError();
}
