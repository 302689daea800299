package com.elrivia.diagnostic.data.model.eventbus;

/**
 * Posted when the user logs in (status 1) or out (status 0).
 */
public class EventLogin {

    private int status;

    public EventLogin() {
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
