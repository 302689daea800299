package com.elrivia.diagnostic.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A bare answer to an action; status is compared with the ServerStatus values.
 */
public class StatusResponse {

    @SerializedName("status")
    private String status;

    public String getStatus() {
        return this.status;
    }
}
