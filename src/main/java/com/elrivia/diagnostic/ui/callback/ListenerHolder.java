package com.elrivia.diagnostic.ui.callback;

/**
 * Usage: A listener manager.
 */
public class ListenerHolder {

    private Listenable listener;

    public void setListener(Listenable listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    public Listenable getListener() {
        return this.listener;
    }
}
