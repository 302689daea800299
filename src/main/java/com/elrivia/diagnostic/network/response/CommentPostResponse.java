/*
 * Gson model of one profile post together with its replies. The root holds the post under
 * profile_post. The post holds author fields, body, like state, flags, permissions and a
 * reply_tree, and the list inside reply_tree carries the replies. Most fields have no
 * SerializedName, so Gson matches them to JSON keys of exactly the same names. That is why they
 * keep snake_case, and renaming any of them stops it being read. A missing key leaves a number at
 * zero, a boolean false and an object null.
 */
package com.elrivia.diagnostic.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A profile post with its replies, as the reply screen reads it. The keys are those of
 * ProfilePostResponse; each reply has the keys of Tree.
 */
public class CommentPostResponse {

    @SerializedName("profile_post")
    private ProfilePostBean profile_post;

    public ProfilePostBean getProfile_post() {
        return this.profile_post;
    }

    public void setProfile_post(ProfilePostBean profilePostBean) {
        this.profile_post = profilePostBean;
    }

    public static class ProfilePostBean {

        /**
         * Without an annotation, each of these fields is read from the JSON key spelled exactly
         * like it.
         */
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
        /**
         * Permissions are read from the permissions key and are null when the key is absent.
         */
        @SerializedName("permissions")
        private Permission permissions;
        /**
         * The field name differs from the key reply_tree, so only this annotation maps them. A
         * post without reply_tree leaves it null.
         */
        @SerializedName("reply_tree")
        private ReplyTreeBean replyTree;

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

        /**
         * After parsing, the post can only change its like state, its like count and its reply
         * tree. A change updates this object alone.
         */
        public void setPost_is_liked(boolean post_is_liked) {
            this.post_is_liked = post_is_liked;
        }

        public void setPost_like_count(int post_like_count) {
            this.post_like_count = post_like_count;
        }

        /**
         * Replacing the tree swaps the whole object. Code still holding the previous ReplyTreeBean
         * keeps seeing the previous list.
         */
        public void setReplyTree(ReplyTreeBean replyTreeBean) {
            this.replyTree = replyTreeBean;
        }

        public static class ReplyTreeBean {

            /**
             * This is null when reply_tree has no list key. An empty JSON array gives an empty
             * list.
             */
            @SerializedName("list")
            private List<ListBean> list;

            public List<ListBean> getList() {
                return this.list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * One reply. The keys are the same as Tree's.
             */
            public static class ListBean {

                /**
                 * These are read from keys of the same names. The names differ from the parent
                 * post's keys, for example post_date against post_create_date and user_id against
                 * poster_user_id. So a reply and a post cannot be read with one model.
                 */
                private int post_id;
                private int profile_post_id;
                private int user_id;
                private String username;
                private String avatar;
                private boolean is_staff;
                private boolean is_admin;
                private boolean is_vip;
                private boolean is_banned;
                private long post_date;
                private String post_body;
                private int post_like_count;
                private boolean post_is_liked;
                /**
                 * Like the parent's permissions, this is null when the key is absent. It has no
                 * setter, so a reply built in code keeps it null.
                 */
                @SerializedName("permissions")
                private Permission permissions;

                /**
                 * Every field except permissions has a setter, so a reply can be built entirely in
                 * code as well as parsed.
                 */
                public ListBean() {
                }

                public String getAvatar() {
                    return this.avatar;
                }

                public Permission getPermissions() {
                    return this.permissions;
                }

                public String getPost_body() {
                    return this.post_body;
                }

                public long getPost_date() {
                    return this.post_date;
                }

                public int getPost_id() {
                    return this.post_id;
                }

                public int getPost_like_count() {
                    return this.post_like_count;
                }

                public int getProfile_post_id() {
                    return this.profile_post_id;
                }

                public int getUser_id() {
                    return this.user_id;
                }

                public String getUsername() {
                    return this.username;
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

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public void setIs_admin(boolean is_admin) {
                    this.is_admin = is_admin;
                }

                public void setIs_banned(boolean is_banned) {
                    this.is_banned = is_banned;
                }

                public void setIs_staff(boolean is_staff) {
                    this.is_staff = is_staff;
                }

                public void setIs_vip(boolean is_vip) {
                    this.is_vip = is_vip;
                }

                public void setPost_body(String post_body) {
                    this.post_body = post_body;
                }

                public void setPost_date(long post_date) {
                    this.post_date = post_date;
                }

                public void setPost_id(int post_id) {
                    this.post_id = post_id;
                }

                /**
                 * Together with setPost_like_count, this updates only the local copy of a reply's
                 * like state.
                 */
                public void setPost_is_liked(boolean post_is_liked) {
                    this.post_is_liked = post_is_liked;
                }

                public void setPost_like_count(int post_like_count) {
                    this.post_like_count = post_like_count;
                }

                public void setProfile_post_id(int profile_post_id) {
                    this.profile_post_id = profile_post_id;
                }

                public void setUser_id(int user_id) {
                    this.user_id = user_id;
                }

                public void setUsername(String username) {
                    this.username = username;
                }
            }
        }
    }
}
