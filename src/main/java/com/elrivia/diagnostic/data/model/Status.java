package com.elrivia.diagnostic.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to the token check: the account status code and the VIP state the server reports.
 */
public class Status {

    @SerializedName("status")
    private int status;
    @SerializedName("isvip")
    private String isvip;

    public int isStatus() {
        return this.status;
    }

    public String getIsvip() {
        return this.isvip;
    }

    public enum STATUSTYPE {
        INACTIVE(0),
        ACTIVE(1);

        private final int type;

        STATUSTYPE(int type) {
            this.type = type;
        }

        public int getType() {
            return this.type;
        }
    }
}
