package com.elrivia.diagnostic.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One profile post with its replies.
 */
public class ProfilePostResponse {

    @SerializedName("profile_post")
    private ProfilePostBean profile_post;

    public ProfilePostResponse() {
    }

    public ProfilePostBean getProfile_post() {
        return this.profile_post;
    }

    public void setProfile_post(ProfilePostBean profilePostBean) {
        this.profile_post = profilePostBean;
    }

    public static class ProfilePostBean {

        private int profile_post_id;
        private int poster_user_id;
        private String poster_username;
        private String poster_avatar;
        private long post_create_date;
        private String post_body;
        private int post_like_count;
        private boolean post_is_liked;
        private boolean is_vip;
        private boolean is_staff;
        private boolean is_admin;
        private boolean is_banned;
        @SerializedName("permissions")
        private Permission permissions;
        @SerializedName("reply_tree")
        private ReplyTreeBean replyTree;

        public ProfilePostBean() {
        }

        public Permission getPermissions() {
            return this.permissions;
        }

        public String getPost_body() {
            return this.post_body;
        }

        public long getPost_create_date() {
            return this.post_create_date;
        }

        public int getPost_like_count() {
            return this.post_like_count;
        }

        public String getPoster_avatar() {
            return this.poster_avatar;
        }

        public int getPoster_user_id() {
            return this.poster_user_id;
        }

        public String getPoster_username() {
            return this.poster_username;
        }

        public int getProfile_post_id() {
            return this.profile_post_id;
        }

        public ReplyTreeBean getReplyTree() {
            return this.replyTree;
        }

        public boolean isIs_admin() {
            return this.is_admin;
        }

        public boolean isIs_banned() {
            return this.is_banned;
        }

        public boolean isIs_staff() {
            return this.is_staff;
        }

        public boolean isIs_vip() {
            return this.is_vip;
        }

        public boolean isPost_is_liked() {
            return this.post_is_liked;
        }

        public void setPost_is_liked(boolean post_is_liked) {
            this.post_is_liked = post_is_liked;
        }

        public void setPost_like_count(int post_like_count) {
            this.post_like_count = post_like_count;
        }

        public void setReplyTree(ReplyTreeBean replyTreeBean) {
            this.replyTree = replyTreeBean;
        }

        public static class ReplyTreeBean {

            @SerializedName("list")
            private List<Tree> list;

            public ReplyTreeBean() {
            }

            public List<Tree> getList() {
                return this.list;
            }

            public void setList(List<Tree> list) {
                this.list = list;
            }
        }
    }
}
