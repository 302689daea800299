package com.elrivia.diagnostic.network.response;

/**
 * The system_info object the server adds to its responses. Nothing in the app reads its contents.
 */
public class SystemInfo {

    public SystemInfo() {
    }
}
