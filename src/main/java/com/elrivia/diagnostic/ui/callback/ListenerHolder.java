/*
 * Holds at most one listener of type T: setListener overwrites it, and getListener returns null
 * until something is attached or after a clear.
 */
package com.elrivia.diagnostic.ui.callback;

/**
 * Usage: A listener manager.
 */
public class ListenerHolder<T> {

    private T listener;

    public void setListener(T listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    public T getListener() {
        return this.listener;
    }

    public void attachView(T listener) {
        setListener(listener);
    }

    public void detachView() {
        clearListener();
    }

    /**
     * attach and attachView, like detach and detachView, are aliases that end in setListener and
     * clearListener.
     */
    public void attach(T listener) {
        attachView(listener);
    }

    public void detach() {
        detachView();
    }
}
