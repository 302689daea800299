package com.elrivia.diagnostic.data.model.eventbus;

/**
 * Asks the open screens to act; action 0 restarts the app.
 */
public class EventMainActivity {

    private int action;

    public EventMainActivity(int action) {
        this.action = action;
    }

    public int getAction() {
        return this.action;
    }
}
