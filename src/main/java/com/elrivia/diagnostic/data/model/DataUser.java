/*
 * Gson maps one profile JSON object onto these fields through their SerializedName keys, with
 * three nested classes for custom fields, the avatar link and permissions. Only followed and
 * ignored have setters, so those two flags are the only state that can change after parsing. A key
 * missing from the JSON leaves its field at the Java default: null for strings, lists and nested
 * objects, 0 for the dates and counts, and false for the flags.
 */
package com.elrivia.diagnostic.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A member's public profile, as shown on the profile info screen.
 */
public class DataUser {

    @SerializedName("username")
    private String userName;
    @SerializedName("user_title")
    private String userTitle;
    /**
     * Both dates are kept as the raw long from the JSON. The class does no conversion, so the
     * caller decides what unit they are in.
     */
    @SerializedName("user_register_date")
    private long userJoined;
    @SerializedName("user_last_seen_date")
    private long userLastSeenDate;
    @SerializedName("user_message_count")
    private int msgCount;
    @SerializedName("user_like_count")
    private int likeCount;
    @SerializedName("is_vip")
    private boolean vip;
    @SerializedName("is_staff")
    private boolean staff;
    @SerializedName("is_admin")
    private boolean admin;
    @SerializedName("is_banned")
    private boolean banned;
    /**
     * followed and ignored describe the current state. They are separate from
     * PermissionsBean.follow and ignore, which say whether the action is allowed, so a caller may
     * need to check both.
     */
    @SerializedName("user_is_followed")
    private boolean followed;
    @SerializedName("user_is_ignored")
    private boolean ignored;
    /**
     * getFields returns this same list rather than a copy, so a caller that edits it changes this
     * object. It is null when "fields" is absent.
     */
    @SerializedName("fields")
    private List<FieldsBean> fields;
    @SerializedName("links")
    private LinksBean links;
    @SerializedName("permissions")
    private PermissionsBean permissions;

    public String getUserName() {
        return this.userName;
    }

    public String getUserTitle() {
        return this.userTitle;
    }

    public long getUserJoined() {
        return this.userJoined;
    }

    public long getUserLastSeenDate() {
        return this.userLastSeenDate;
    }

    public int getMsgCount() {
        return this.msgCount;
    }

    public int getLikeCount() {
        return this.likeCount;
    }

    public boolean isVip() {
        return this.vip;
    }

    public boolean isStaff() {
        return this.staff;
    }

    public boolean isAdmin() {
        return this.admin;
    }

    public boolean isBanned() {
        return this.banned;
    }

    public boolean isFollowed() {
        return this.followed;
    }

    public boolean isIgnored() {
        return this.ignored;
    }

    public List<FieldsBean> getFields() {
        return this.fields;
    }

    public LinksBean getLinks() {
        return this.links;
    }

    public PermissionsBean getPermissions() {
        return this.permissions;
    }

    /**
     * Only assigns the local flag. Nothing here sends the change anywhere, so the value lasts
     * until this object is replaced by a fresh parse.
     */
    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void setIgnored(boolean ignored) {
        this.ignored = ignored;
    }

    /**
     * A custom profile field, such as id "location".
     */
    public static class FieldsBean {

        @SerializedName("id")
        private String id;
        @SerializedName("value")
        private String value;

        public String getId() {
            return this.id;
        }

        public String getValue() {
            return this.value;
        }
    }

    /**
     * getLinks is null when "links" is absent, so getLinks().getAvatar() needs a null check on
     * getLinks first.
     */
    public static class LinksBean {

        @SerializedName("avatar")
        private String avatar;

        public String getAvatar() {
            return this.avatar;
        }
    }

    /**
     * What the signed-in user may do with this member.
     */
    public static class PermissionsBean {

        @SerializedName("follow")
        private boolean follow;
        @SerializedName("ignore")
        private boolean ignore;

        public boolean isFollow() {
            return this.follow;
        }

        public boolean isIgnore() {
            return this.ignore;
        }
    }
}
