package com.elrivia.diagnostic.data.model.eventbus;

/**
 * Posted when the app update has finished downloading.
 */
public class DownloadVersionNew {

    public DownloadVersionNew() {
    }
}
