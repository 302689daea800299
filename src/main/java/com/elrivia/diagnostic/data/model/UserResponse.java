package com.elrivia.diagnostic.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A member's profile, wrapped under "user".
 */
public class UserResponse {

    @SerializedName("user")
    private DataUser user;

    public DataUser getUser() {
        return this.user;
    }
}
