package com.elrivia.diagnostic.data.model;

/**
 * Values of the "status" field in server answers; callers compare them ignoring case.
 */
public enum ServerStatus {
    OKE("ok"),
    ERROR("error"),
    LOGIN("login");

    private final String status;

    ServerStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return this.status;
    }
}
