package com.elrivia.diagnostic.ui.detail.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elrivia.diagnostic.data.model.Commends;
import com.elrivia.diagnostic.ui.detail.comment.CommentView;
import com.elrivia.diagnostic.ui.detail.comment.CommentViewReply;
import com.elrivia.diagnostic.ui.detail.comment.ViewSeeMore;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment list used by the thread comments, a post's reply tree, a news thread and a profile
 * timeline. Each comment is a CommentView row followed by its replies as CommentViewReply rows; a
 * profile post (profile post id above 0) with replies gets one ViewSeeMore row instead, which
 * opens its replies screen.
 */
public class CommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_POST = 0;
    private static final int TYPE_REPLY = 1;
    private static final int TYPE_SEE_MORE = 2;

    private final Context context;
    private final CommentActionListener listener;
    private final List<Commends.PostsBean> items = new ArrayList<>();
    /**
     * One entry per row: a PostsBean, a ReplyTreeBean, or for a see-more row the PostsBean it
     * belongs to wrapped in a one-element array.
     */
    private final List<Object> rows = new ArrayList<>();

    public CommendAdapter(Context context, CommentActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setItems(List<Commends.PostsBean> posts) {
        items.clear();
        if (posts != null) {
            items.addAll(posts);
        }
        refreshRows();
    }

    public void setComments(List<Commends.PostsBean> posts) {
        setItems(posts);
    }

    public void addItems(List<Commends.PostsBean> posts) {
        if (posts != null) {
            items.addAll(posts);
            refreshRows();
        }
    }

    /**
     * Puts a new comment at the top of the list.
     */
    public void addItem(Commends.PostsBean post) {
        if (post != null) {
            items.add(0, post);
            refreshRows();
        }
    }

    public void addItemToTop(Commends.PostsBean post) {
        addItem(post);
    }

    public void addItemOnTop(Commends.PostsBean post) {
        addItem(post);
    }

    /**
     * Puts a new reply at the end of a post's reply tree.
     */
    public void addComment(Commends.PostsBean post) {
        if (post != null) {
            items.add(post);
            refreshRows();
        }
    }

    /**
     * Removes the comment whose post id, or profile post id, is the given id.
     */
    public void removeItem(String id) {
        for (int i = 0; i < items.size(); i++) {
            Commends.PostsBean post = items.get(i);
            if (String.valueOf(post.getPostId()).equals(id)
                    || (post.getProfilePostID() > 0 && String.valueOf(post.getProfilePostID()).equals(id))) {
                items.remove(i);
                refreshRows();
                return;
            }
        }
    }

    public void removeComment(String id) {
        removeItem(id);
    }

    /**
     * Replaces the comment with the same ids by the given one and redraws it; an unknown comment
     * is ignored.
     */
    public void updateItem(Commends.PostsBean post) {
        if (post == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            Commends.PostsBean old = items.get(i);
            if (old.getPostId() == post.getPostId() && old.getProfilePostID() == post.getProfilePostID()) {
                items.set(i, post);
                refreshRows();
                return;
            }
        }
    }

    public void updateComment(Commends.PostsBean post) {
        updateItem(post);
    }

    public void refreshItem(Commends.PostsBean post) {
        updateItem(post);
    }

    public void updateLike(Commends.PostsBean post) {
        updateItem(post);
    }

    public void notifyLikeChanged(Commends.PostsBean post) {
        updateItem(post);
    }

    /**
     * Redraws the reply row at the given position (the position its like tap reported).
     */
    public void updateReplyLike(Commends.PostsBean.ReplyTreeBean reply, int position) {
        if (position >= 0 && position < rows.size()) {
            notifyItemChanged(position);
        } else {
            notifyDataSetChanged();
        }
    }

    public void notifyReplyLikeChanged(Commends.PostsBean.ReplyTreeBean reply, int position) {
        updateReplyLike(reply, position);
    }

    public void clear() {
        items.clear();
        refreshRows();
    }

    private void refreshRows() {
        rows.clear();
        for (Commends.PostsBean post : items) {
            rows.add(post);
            List<Commends.PostsBean.ReplyTreeBean> replies = post.getReplyTree();
            if (replies == null || replies.size() == 0) {
                continue;
            }
            if (post.getProfilePostID() > 0) {
                rows.add(new Commends.PostsBean[]{post});
            } else {
                rows.addAll(replies);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object row = rows.get(position);
        if (row instanceof Commends.PostsBean) {
            return TYPE_POST;
        }
        if (row instanceof Commends.PostsBean.ReplyTreeBean) {
            return TYPE_REPLY;
        }
        return TYPE_SEE_MORE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_POST) {
            return new RowHolder(new CommentView(parent.getContext()));
        }
        if (viewType == TYPE_REPLY) {
            return new RowHolder(new CommentViewReply(parent.getContext()));
        }
        // ViewSeeMore takes its count and post id in its constructor, so it is made on bind.
        return new RowHolder(new FrameLayout(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        if (holder.itemView instanceof CommentView) {
            ((CommentView) holder.itemView).bind((Commends.PostsBean) row, listener);
        } else if (holder.itemView instanceof CommentViewReply) {
            ((CommentViewReply) holder.itemView).bind((Commends.PostsBean.ReplyTreeBean) row, position, listener);
        } else {
            Commends.PostsBean post = ((Commends.PostsBean[]) row)[0];
            FrameLayout frame = (FrameLayout) holder.itemView;
            frame.removeAllViews();
            frame.addView(new ViewSeeMore(context, post.getReplyTree().size(), post.getProfilePostID()));
        }
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        RowHolder(android.view.View itemView) {
            super(itemView);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * The comment actions, under the names each screen gives them. A row fires the first name of
     * an action; each default hands it on to the next name, so a screen overrides the name it uses
     * and the others stay silent. CommentFragment calls the reply action onEdit, the edit action
     * onDelete and the delete action onReply: DetailItemActivity's handlers of those names reply,
     * edit and delete.
     */
    public interface CommentActionListener {
        // Reply to a comment (a profile post opens its replies screen).
        default void onReplyClick(Commends.PostsBean post) {
            onEdit(post);
        }

        default void onEdit(Commends.PostsBean post) {
            onViewMoreReplies(post);
        }

        default void onViewMoreReplies(Commends.PostsBean post) {
        }

        // Edit one's own comment.
        default void onEditClick(Commends.PostsBean post) {
            onDelete(post);
        }

        default void onDelete(Commends.PostsBean post) {
            onEditPost(post);
        }

        default void onEditPost(Commends.PostsBean post) {
        }

        // Delete a comment.
        default void onDeleteClick(Commends.PostsBean post) {
            onReply(post);
        }

        default void onReply(Commends.PostsBean post) {
            onDeletePost(post);
        }

        default void onDeletePost(Commends.PostsBean post) {
        }

        // Report a comment.
        default void onReportClick(Commends.PostsBean post) {
            onReport(post);
        }

        default void onReport(Commends.PostsBean post) {
            onReportPost(post);
        }

        default void onReportPost(Commends.PostsBean post) {
        }

        // Like or unlike a comment.
        default void onLikeClick(Commends.PostsBean post) {
            onLike(post);
        }

        default void onLike(Commends.PostsBean post) {
            onLikePost(post);
        }

        default void onLikePost(Commends.PostsBean post) {
        }

        // Like or unlike a reply; position is the reply's row.
        default void onReplyLikeClick(Commends.PostsBean.ReplyTreeBean reply, int position) {
            onReplyLike(reply, position);
        }

        default void onReplyLike(Commends.PostsBean.ReplyTreeBean reply, int position) {
            onReplyTreeClick(reply, position);
        }

        default void onReplyTreeClick(Commends.PostsBean.ReplyTreeBean reply, int position) {
            onReplyClicked(reply, position);
        }

        default void onReplyClicked(Commends.PostsBean.ReplyTreeBean reply, int position) {
        }
    }
}
