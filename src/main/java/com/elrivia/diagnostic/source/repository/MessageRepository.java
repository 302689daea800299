package com.elrivia.diagnostic.source.repository;

import com.elrivia.diagnostic.api.impl.MessageApiImpl;
import com.elrivia.diagnostic.api2.MessageApi;
import com.elrivia.diagnostic.network.response.MessageResponse;
import com.elrivia.diagnostic.remote.repository.InboxRepository;

import io.reactivex.Observable;

/**
 * InboxRepository with the conversation-message edit under the name its callers use.
 */
public class MessageRepository extends InboxRepository {
    private static volatile MessageRepository instance;

    public MessageRepository(MessageApi delegate) {
        super(delegate);
    }

    public static MessageRepository getInstance() {
        if (instance == null) {
            instance = new MessageRepository(MessageApiImpl.getInstance());
        }
        return instance;
    }

    /**
     * PUT conversation-messages/{id} with the new message_body (InboxRepository.getMessage).
     */
    public Observable<MessageResponse> editMessage(long messageId, String messageBody) {
        return getMessage(messageId, messageBody);
    }
}
