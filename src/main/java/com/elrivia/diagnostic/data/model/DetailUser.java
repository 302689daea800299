/*
 * Gson fills the six annotated fields from the login JSON. vip, status and statusCode start at
 * false, null and 0 until their setters run. Only vip can be read back, through isVIP.
 */
package com.elrivia.diagnostic.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user as returned by login. vip, status and statusCode are not part of the login
 * answer: they hold what the last token check (Status) reported.
 */
public class DetailUser {

    @SerializedName("user_id")
    private int user_id;
    @SerializedName("username")
    private String username;
    @SerializedName("oauth_token")
    private String oauth_token;
    @SerializedName("user_message_count")
    private int user_message_count;
    @SerializedName("user_like_count")
    private int user_like_count;
    @SerializedName("links")
    private LinksBean links;

    /**
     * These three fields have no annotation, but Gson still maps fields by name, so a JSON key
     * "vip", "status" or "statusCode" would fill them.
     */
    private boolean vip;
    private String status;
    private int statusCode;

    public int getUser_id() {
        return this.user_id;
    }

    public String getUsername() {
        return this.username;
    }

    public String getOauth_token() {
        return this.oauth_token;
    }

    public int getUser_message_count() {
        return this.user_message_count;
    }

    public int getUser_like_count() {
        return this.user_like_count;
    }

    public LinksBean getLinks() {
        return this.links;
    }

    public boolean isVIP() {
        return this.vip;
    }

    public void setVIP(boolean vip) {
        this.vip = vip;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * This class has the same shape as DataUser.LinksBean but is a separate type, so one can't be
     * passed where the other is expected.
     */
    public static class LinksBean {

        @SerializedName("avatar")
        private String avatar;

        public String getAvatar() {
            return this.avatar;
        }
    }
}
