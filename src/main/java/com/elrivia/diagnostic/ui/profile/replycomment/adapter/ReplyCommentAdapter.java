/*
 * Shows a profile post and its reply thread in one list, using the same row layout for both. Row 0
 * is the post, and row n is replies.get(n - 1), so every index into replies is shifted by one.
 * With no post set, the list has no rows. setProfilePost and clear replace the whole content.
 * updatePostLike, updateReplyLike and addReply each change a single row, so only that row is
 * redrawn.
 */
package com.elrivia.diagnostic.ui.profile.replycomment.adapter;

import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.network.response.CommentPostResponse;
import com.elrivia.diagnostic.utils.TimeFormatter;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * One profile post (row 0) and its replies (the rows after it). Like taps and the reply button go
 * to the OnItemClickListener; the last int it is given is the row's current like count.
 */
public class ReplyCommentAdapter extends RecyclerView.Adapter<ReplyCommentAdapter.ViewHolder> {

    /**
     * These only tell row 0 apart from the other rows; both types inflate the same layout.
     */
    private static final int TYPE_POST = 0;
    private static final int TYPE_REPLY = 1;

    private CommentPostResponse.ProfilePostBean profilePost;
    /**
     * This is a separate list from the bean's reply tree. setProfilePost copies the entries in, so
     * addReply never adds to the bean's own list.
     */
    private final List<CommentPostResponse.ProfilePostBean.ReplyTreeBean.ListBean> replies = new ArrayList<>();
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onReplyLikeClick(int parentCommentId, int likeId, boolean isLiked, int position);

        void onPostLikeClick(int parentCommentId, boolean isDisliked, int position);

        void onReplyClick();
    }

    public ReplyCommentAdapter() {
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Drops both the post and its replies, so getItemCount returns 0 afterwards.
     */
    public void clear() {
        profilePost = null;
        replies.clear();
        notifyDataSetChanged();
    }

    public void setProfilePost(CommentPostResponse.ProfilePostBean profilePost) {
        this.profilePost = profilePost;
        replies.clear();
        // Each level of the reply tree may be null, and any null leaves the post with no replies.
        if (profilePost != null && profilePost.getReplyTree() != null && profilePost.getReplyTree().getList() != null) {
            replies.addAll(profilePost.getReplyTree().getList());
        }
        notifyDataSetChanged();
    }

    public void updatePostLike(boolean isLiked, int likeCount) {
        // With no post set there is no row 0 to update, so the call does nothing.
        if (profilePost == null) return;
        profilePost.setPost_is_liked(isLiked);
        profilePost.setPost_like_count(likeCount);
        notifyItemChanged(0);
    }

    public void updateReplyLike(int likeId, boolean isLiked, int likeCount) {
        // This is a linear search by post id. Only the first match is updated, and an id that is
        // not found changes nothing.
        for (int i = 0; i < replies.size(); i++) {
            CommentPostResponse.ProfilePostBean.ReplyTreeBean.ListBean reply = replies.get(i);
            if (reply.getPost_id() == likeId) {
                reply.setPost_is_liked(isLiked);
                reply.setPost_like_count(likeCount);
                // The index is i + 1 because of the post row; for example, the reply at index 2 is
                // drawn at row 3.
                notifyItemChanged(i + 1);
                return;
            }
        }
    }

    public void addReply(CommentPostResponse.ProfilePostBean.ReplyTreeBean.ListBean reply) {
        replies.add(reply);
        // After the add, the new reply sits at index size - 1, which is row size. For example,
        // going from 3 to 4 replies inserts row 4.
        notifyItemInserted(replies.size());
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_POST : TYPE_REPLY;
    }

    @Override
    public int getItemCount() {
        // The + 1 is the post row. Replies added while no post is set are not shown, and
        // setProfilePost clears them.
        return profilePost == null ? 0 : replies.size() + 1;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reply_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_POST) {
            CommentPostResponse.ProfilePostBean post = profilePost;
            holder.bind(post.getPoster_avatar(), post.getPoster_username(), post.getPost_body(),
                    post.getPost_create_date(), post.getPost_like_count(), post.isPost_is_liked());
            // Visibility is set in both branches because a holder that showed a reply may later be
            // reused for the post, and the other way round.
            holder.tvReplyAction.setVisibility(View.VISIBLE);
            holder.tvReplyAction.setOnClickListener(v -> {
                if (listener != null) listener.onReplyClick();
            });
            holder.tvLikeReply.setOnClickListener(v -> {
                // The getters run when the tap happens, so after updatePostLike the callback sees
                // the new liked state and count.
                if (listener != null)
                    listener.onPostLikeClick(post.getProfile_post_id(), post.isPost_is_liked(), post.getPost_like_count());
            });
        } else {
            CommentPostResponse.ProfilePostBean.ReplyTreeBean.ListBean reply = replies.get(position - 1);
            holder.bind(reply.getAvatar(), reply.getUsername(), reply.getPost_body(),
                    reply.getPost_date(), reply.getPost_like_count(), reply.isPost_is_liked());
            holder.tvReplyAction.setVisibility(View.GONE);
            holder.tvLikeReply.setOnClickListener(v -> {
                // profilePost and the reply's state are read when the tap happens, not when the
                // row is bound.
                if (listener != null)
                    listener.onReplyLikeClick(profilePost.getProfile_post_id(), reply.getPost_id(), reply.isPost_is_liked(), reply.getPost_like_count());
            });
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivAvatarReply;
        TextView tvUsernameReply;
        TextView tvBodyReply;
        TextView tvDateReply;
        TextView tvLikeReply;
        TextView tvReplyAction;

        ViewHolder(View itemView) {
            super(itemView);
            ivAvatarReply = itemView.findViewById(R.id.ivAvatarReply);
            tvUsernameReply = itemView.findViewById(R.id.tvUsernameReply);
            tvBodyReply = itemView.findViewById(R.id.tvBodyReply);
            tvDateReply = itemView.findViewById(R.id.tvDateReply);
            tvLikeReply = itemView.findViewById(R.id.tvLikeReply);
            tvReplyAction = itemView.findViewById(R.id.tvReplyAction);
        }

        /**
         * dateSeconds is the server's timestamp in seconds.
         */
        void bind(String avatar, String username, String body, long dateSeconds, int likeCount, boolean isLiked) {
            // A null avatar clears the image, so a reused holder does not keep the previous user's
            // picture.
            if (avatar != null) {
                ivAvatarReply.setImageURI(Uri.parse(avatar));
            } else {
                ivAvatarReply.setImageURI((Uri) null);
            }
            tvUsernameReply.setText(username);
            tvBodyReply.setText(body == null ? "" : Html.fromHtml(body));
            // Seconds are converted to milliseconds for TimeFormatter; for example, 90 becomes
            // 90000.
            tvDateReply.setText(TimeFormatter.format(TimeUnit.SECONDS.toMillis(dateSeconds)));
            // The unlike-count string is used when the row is liked and the like-count string
            // otherwise. Each is formatted with likeCount.
            tvLikeReply.setText(itemView.getContext().getString(isLiked ? R.string.txt_unlike_count : R.string.txt_like_count, likeCount));
        }
    }
}
