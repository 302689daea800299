package com.elrivia.diagnostic.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to a registration: the new user on success, otherwise errors.
 */
public class RegisterResponse {

    @SerializedName("user")
    private DetailUser user;
    @SerializedName("errors")
    private Error errors;

    public DetailUser getUser() {
        return this.user;
    }

    public Error getErrors() {
        return this.errors;
    }

    /**
     * The registration errors. The login screen only reports that there were some.
     */
    public static class Error {
    }
}
