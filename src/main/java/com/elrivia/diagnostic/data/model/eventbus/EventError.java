package com.elrivia.diagnostic.data.model.eventbus;

/**
 * Posted when a request fails, so the main screen can tell the user about a lost connection.
 */
public class EventError {

    public EventError() {
    }
}
