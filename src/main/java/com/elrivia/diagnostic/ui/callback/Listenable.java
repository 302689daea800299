package com.elrivia.diagnostic.ui.callback;

/**
 * Usage: Object that can be listen with a {@link ListenerHolder}.
 */
public interface Listenable {
}
