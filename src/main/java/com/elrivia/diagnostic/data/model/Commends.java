/*
 * Models one page of a thread's posts as Gson decodes it, and lets each post travel as a
 * Parcelable. Commends itself only wraps the posts list and the total count. PostsBean nests
 * PermissionsBean, PostQuoteBean and ReplyTreeBean, each with its own CREATOR; a post's
 * writeToParcel writes fields in a fixed order and its Parcel constructor reads them back in that
 * same order, calling the nested CREATORs for the lists and permissions. After decoding, only the
 * like count and liked flag of posts and replies can be changed.
 */
package com.elrivia.diagnostic.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a thread's posts (comments) and the thread's post total.
 */
public class Commends {

    /**
     * Null when the JSON has no posts key; Gson does not put an empty list in its place.
     */
    @SerializedName("posts")
    private List<PostsBean> posts;
    /**
     * The thread's total, not the size of this page; e.g. a 20-post page of a 57-post thread has
     * posts.size() 20 and postsTotal 57.
     */
    @SerializedName("posts_total")
    private int postsTotal;

    /**
     * Gson calls this no-arg constructor before filling the fields by key.
     */
    public Commends() {
    }

    public List<PostsBean> getPosts() {
        return this.posts;
    }

    public int getPostsTotal() {
        return this.postsTotal;
    }

    /**
     * Stores the given list reference as it is; no copy is made.
     */
    public void setPosts(List<PostsBean> posts) {
        this.posts = posts;
    }

    public void setPostsTotal(int postsTotal) {
        this.postsTotal = postsTotal;
    }

    /**
     * One post. It travels between screens as a Parcelable extra.
     */
    public static class PostsBean implements Parcelable {

        @SerializedName("post_id")
        private int postId;
        @SerializedName("thread_id")
        private int threadId;
        @SerializedName("profile_post_id")
        private int profilePostID;
        /**
         * The body comes in three forms, each kept and parcelled as its own string, in this order.
         */
        @SerializedName("post_body")
        private String postBody;
        @SerializedName("post_body_html")
        private String postBodyHtml;
        @SerializedName("post_body_plain_text")
        private String postBodyPlainText;
        @SerializedName("post_reply")
        private String postReply;
        @SerializedName("post_like_count")
        private int postLikeCount;
        @SerializedName("post_is_liked")
        private boolean postIsLiked;
        @SerializedName("post_is_published")
        private boolean postIsPublished;
        @SerializedName("post_is_first_post")
        private boolean postIsFirstPost;
        /**
         * Null when the JSON lacks the key; the Parcel round trip keeps the null.
         */
        @SerializedName("permissions")
        private PermissionsBean permissions;
        /**
         * Quoted posts and the reply tree are lists of the nested types below, each parcelled
         * element by element.
         */
        @SerializedName("post_quote")
        private List<PostQuoteBean> postQuote;
        @SerializedName("reply_tree")
        private List<ReplyTreeBean> replyTree;
        @SerializedName("poster_username")
        private String posterUsername;
        @SerializedName("poster_avatar")
        private String posterAvatar;
        @SerializedName("post_create_date")
        private long postCreateDate;
        /**
         * The four poster role flags travel last in the parcel, in the order vip, staff, admin,
         * banned.
         */
        @SerializedName("is_vip")
        private boolean isVip;
        @SerializedName("is_staff")
        private boolean isStaff;
        @SerializedName("is_admin")
        private boolean isAdmin;
        @SerializedName("is_banned")
        private boolean isBanned;

        /**
         * The no-arg constructor Gson uses; the Parcel constructor below serves only the CREATOR.
         */
        public PostsBean() {
        }

        /**
         * Reads in exactly the order writeToParcel writes: three ints, four strings, the like
         * count, three flag bytes, permissions, the two typed lists, the poster strings, the date
         * and four flag bytes. A field added must take the same slot in both methods, or every
         * later field is read from the wrong bytes.
         */
        protected PostsBean(Parcel in) {
            this.postId = in.readInt();
            this.threadId = in.readInt();
            this.profilePostID = in.readInt();
            this.postBody = in.readString();
            this.postBodyHtml = in.readString();
            this.postBodyPlainText = in.readString();
            this.postReply = in.readString();
            this.postLikeCount = in.readInt();
            // Each boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads
            // back as true.
            this.postIsLiked = in.readByte() != 0;
            this.postIsPublished = in.readByte() != 0;
            this.postIsFirstPost = in.readByte() != 0;
            // readParcelable needs the nested class's loader to find PermissionsBean; a null
            // permissions written earlier reads back as null.
            this.permissions = in.readParcelable(PermissionsBean.class.getClassLoader());
            // createTypedArrayList builds the list through each nested CREATOR; a null list
            // written by writeTypedList reads back as null.
            this.postQuote = in.createTypedArrayList(PostQuoteBean.CREATOR);
            this.replyTree = in.createTypedArrayList(ReplyTreeBean.CREATOR);
            this.posterUsername = in.readString();
            this.posterAvatar = in.readString();
            // The date needs readLong to match writeLong; reading it as an int would shift every
            // later field.
            this.postCreateDate = in.readLong();
            this.isVip = in.readByte() != 0;
            this.isStaff = in.readByte() != 0;
            this.isAdmin = in.readByte() != 0;
            this.isBanned = in.readByte() != 0;
        }

        /**
         * createFromParcel runs when a parcel holding a post is unpacked; newArray serves typed
         * arrays of posts.
         */
        public static final Creator<PostsBean> CREATOR = new Creator<PostsBean>() {
            @Override
            public PostsBean createFromParcel(Parcel in) {
                return new PostsBean(in);
            }

            @Override
            public PostsBean[] newArray(int size) {
                return new PostsBean[size];
            }
        };

        /**
         * 0: the parcel carries no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The field order here defines the parcel layout that the Parcel constructor depends
            // on.
            dest.writeInt(this.postId);
            dest.writeInt(this.threadId);
            dest.writeInt(this.profilePostID);
            dest.writeString(this.postBody);
            dest.writeString(this.postBodyHtml);
            dest.writeString(this.postBodyPlainText);
            dest.writeString(this.postReply);
            dest.writeInt(this.postLikeCount);
            dest.writeByte((byte) (this.postIsLiked ? 1 : 0));
            dest.writeByte((byte) (this.postIsPublished ? 1 : 0));
            dest.writeByte((byte) (this.postIsFirstPost ? 1 : 0));
            // flags are passed on so the nested permissions are written with the same write flags.
            dest.writeParcelable(this.permissions, flags);
            // writeTypedList writes the size, then each element through its own writeToParcel; a
            // null list is written as size -1.
            dest.writeTypedList(this.postQuote);
            dest.writeTypedList(this.replyTree);
            dest.writeString(this.posterUsername);
            dest.writeString(this.posterAvatar);
            dest.writeLong(this.postCreateDate);
            dest.writeByte((byte) (this.isVip ? 1 : 0));
            dest.writeByte((byte) (this.isStaff ? 1 : 0));
            dest.writeByte((byte) (this.isAdmin ? 1 : 0));
            dest.writeByte((byte) (this.isBanned ? 1 : 0));
        }

        public int getPostId() {
            return this.postId;
        }

        public int getThreadId() {
            return this.threadId;
        }

        public int getProfilePostID() {
            return this.profilePostID;
        }

        public String getPostBody() {
            return this.postBody;
        }

        public String getPostBodyHtml() {
            return this.postBodyHtml;
        }

        public String getPostBodyPlainText() {
            return this.postBodyPlainText;
        }

        public String getPostReply() {
            return this.postReply;
        }

        public int getPostLikeCount() {
            return this.postLikeCount;
        }

        public boolean isPostIsLiked() {
            return this.postIsLiked;
        }

        public boolean isPostIsPublished() {
            return this.postIsPublished;
        }

        public boolean isPostIsFirstPost() {
            return this.postIsFirstPost;
        }

        public PermissionsBean getPermissions() {
            return this.permissions;
        }

        public List<PostQuoteBean> getPostQuote() {
            return this.postQuote;
        }

        public List<ReplyTreeBean> getReplyTree() {
            return this.replyTree;
        }

        public String getPosterUsername() {
            return this.posterUsername;
        }

        public String getPosterAvatar() {
            return this.posterAvatar;
        }

        public long getPostCreateDate() {
            return this.postCreateDate;
        }

        public boolean isVip() {
            return this.isVip;
        }

        public boolean isStaff() {
            return this.isStaff;
        }

        public boolean isAdmin() {
            return this.isAdmin;
        }

        public boolean isBanned() {
            return this.isBanned;
        }

        /**
         * The count and setPostIsLiked are separate setters and nothing here keeps them in step,
         * so a like toggle has to update both, e.g. 4 and false become 5 and true.
         */
        public void setPostLikeCount(int postLikeCount) {
            this.postLikeCount = postLikeCount;
        }

        public void setPostIsLiked(boolean postIsLiked) {
            this.postIsLiked = postIsLiked;
        }

        /**
         * What the signed-in user may do with the post.
         */
        public static class PermissionsBean implements Parcelable {

            /**
             * When the permissions object is present but a key is missing, that action reads as
             * false.
             */
            @SerializedName("like")
            private boolean like;
            @SerializedName("delete")
            private boolean delete;

            public PermissionsBean() {
            }

            /**
             * Same order as writeToParcel: like, then delete.
             */
            protected PermissionsBean(Parcel in) {
                this.like = in.readByte() != 0;
                this.delete = in.readByte() != 0;
            }

            /**
             * Looked up by name when PostsBean and ReplyTreeBean call readParcelable, so it must
             * stay a public static final field named CREATOR.
             */
            public static final Creator<PermissionsBean> CREATOR = new Creator<PermissionsBean>() {
                @Override
                public PermissionsBean createFromParcel(Parcel in) {
                    return new PermissionsBean(in);
                }

                @Override
                public PermissionsBean[] newArray(int size) {
                    return new PermissionsBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // One byte per flag, like then delete.
                dest.writeByte((byte) (this.like ? 1 : 0));
                dest.writeByte((byte) (this.delete ? 1 : 0));
            }

            public boolean isLike() {
                return this.like;
            }

            public boolean isDelete() {
                return this.delete;
            }
        }

        /**
         * A post quoted by this one.
         */
        public static class PostQuoteBean implements Parcelable {

            @SerializedName("post_id")
            private int postId;
            @SerializedName("user_id")
            private int userId;
            @SerializedName("user_name")
            private String userName;
            @SerializedName("message_comment")
            private String messageComment;

            public PostQuoteBean() {
            }

            /**
             * Reads postId, userId, userName and messageComment in the order writeToParcel writes
             * them.
             */
            protected PostQuoteBean(Parcel in) {
                this.postId = in.readInt();
                this.userId = in.readInt();
                this.userName = in.readString();
                this.messageComment = in.readString();
            }

            /**
             * Used by createTypedArrayList in PostsBean's Parcel constructor.
             */
            public static final Creator<PostQuoteBean> CREATOR = new Creator<PostQuoteBean>() {
                @Override
                public PostQuoteBean createFromParcel(Parcel in) {
                    return new PostQuoteBean(in);
                }

                @Override
                public PostQuoteBean[] newArray(int size) {
                    return new PostQuoteBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes the same four fields in the order the Parcel constructor reads them.
                dest.writeInt(this.postId);
                dest.writeInt(this.userId);
                dest.writeString(this.userName);
                dest.writeString(this.messageComment);
            }

            public int getPostId() {
                return this.postId;
            }

            public int getUserId() {
                return this.userId;
            }

            public String getUserName() {
                return this.userName;
            }

            public String getMessageComment() {
                return this.messageComment;
            }
        }

        /**
         * A reply shown under the post. Its keys are the post's own keys, because callers copy a
         * reply into a PostsBean through Gson to reuse the post's like handling.
         */
        public static class ReplyTreeBean implements Parcelable {

            /**
             * PostsBean fields with no counterpart here (thread id, plain text, HTML body, quotes,
             * nested replies) come out as 0, false or null after the Gson copy into a PostsBean.
             */
            @SerializedName("post_id")
            private int postId;
            @SerializedName("post_like_count")
            private int postLikeCount;
            @SerializedName("post_is_liked")
            private boolean postIsLiked;
            @SerializedName("permissions")
            private PermissionsBean permissions;
            @SerializedName("post_body")
            private String postBody;
            @SerializedName("poster_username")
            private String posterUsername;
            @SerializedName("poster_avatar")
            private String posterAvatar;
            @SerializedName("post_create_date")
            private long postCreateDate;
            @SerializedName("is_vip")
            private boolean isVip;
            @SerializedName("is_staff")
            private boolean isStaff;
            @SerializedName("is_admin")
            private boolean isAdmin;
            @SerializedName("is_banned")
            private boolean isBanned;

            public ReplyTreeBean() {
            }

            /**
             * Same order rule as PostsBean: this sequence must mirror writeToParcel field for
             * field, and the two classes share no code, so a change to one list has to be made in
             * the other.
             */
            protected ReplyTreeBean(Parcel in) {
                this.postId = in.readInt();
                this.postLikeCount = in.readInt();
                this.postIsLiked = in.readByte() != 0;
                // Permissions use the same PermissionsBean type as a post's, so the Gson copy into
                // a PostsBean keeps them.
                this.permissions = in.readParcelable(PermissionsBean.class.getClassLoader());
                this.postBody = in.readString();
                this.posterUsername = in.readString();
                this.posterAvatar = in.readString();
                this.postCreateDate = in.readLong();
                this.isVip = in.readByte() != 0;
                this.isStaff = in.readByte() != 0;
                this.isAdmin = in.readByte() != 0;
                this.isBanned = in.readByte() != 0;
            }

            /**
             * Used by createTypedArrayList for a post's reply tree.
             */
            public static final Creator<ReplyTreeBean> CREATOR = new Creator<ReplyTreeBean>() {
                @Override
                public ReplyTreeBean createFromParcel(Parcel in) {
                    return new ReplyTreeBean(in);
                }

                @Override
                public ReplyTreeBean[] newArray(int size) {
                    return new ReplyTreeBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes only this class's twelve fields; a reply unparcels as a ReplyTreeBean,
                // not as a PostsBean.
                dest.writeInt(this.postId);
                dest.writeInt(this.postLikeCount);
                dest.writeByte((byte) (this.postIsLiked ? 1 : 0));
                dest.writeParcelable(this.permissions, flags);
                dest.writeString(this.postBody);
                dest.writeString(this.posterUsername);
                dest.writeString(this.posterAvatar);
                dest.writeLong(this.postCreateDate);
                dest.writeByte((byte) (this.isVip ? 1 : 0));
                dest.writeByte((byte) (this.isStaff ? 1 : 0));
                dest.writeByte((byte) (this.isAdmin ? 1 : 0));
                dest.writeByte((byte) (this.isBanned ? 1 : 0));
            }

            public int getPostId() {
                return this.postId;
            }

            public int getPostLikeCount() {
                return this.postLikeCount;
            }

            public boolean isPostIsLiked() {
                return this.postIsLiked;
            }

            public PermissionsBean getPermissions() {
                return this.permissions;
            }

            public String getPostBody() {
                return this.postBody;
            }

            public String getPosterUsername() {
                return this.posterUsername;
            }

            public String getPosterAvatar() {
                return this.posterAvatar;
            }

            public long getPostCreateDate() {
                return this.postCreateDate;
            }

            public boolean isVip() {
                return this.isVip;
            }

            public boolean isStaff() {
                return this.isStaff;
            }

            public boolean isAdmin() {
                return this.isAdmin;
            }

            public boolean isBanned() {
                return this.isBanned;
            }

            /**
             * As on PostsBean, the count and liked flag are set separately, so a reply's like
             * toggle has to change both.
             */
            public void setPostLikeCount(int postLikeCount) {
                this.postLikeCount = postLikeCount;
            }

            public void setPostIsLiked(boolean postIsLiked) {
                this.postIsLiked = postIsLiked;
            }
        }
    }
}
