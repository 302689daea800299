/*
 * Builds the view for a single reply to a comment. The constructor inflates the child-comment
 * layout into this frame and binds its views. bind() then fills those views from a reply bean each
 * time it is called. Poster details are filled by CommentView's shared bindPoster helper, and taps
 * on the like row go back through CommentActionListener.
 */
package com.elrivia.diagnostic.ui.detail.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.Commends;
import com.elrivia.diagnostic.ui.detail.adapter.CommendAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * Row for one reply under a comment, indented: its author, time, text and like count. A tap on
 * the like row goes to the CommendAdapter listener with the row's position.
 */
public class CommentViewReply extends FrameLayout {
    @BindView(R.id.simpleDraweeView3)
    SimpleDraweeView simpleDraweeView3;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvLikeCount)
    TextView tvLikeCount;
    @BindView(R.id.btnRepost)
    ImageView btnRepost;
    @BindView(R.id.tvTimeCreate)
    TextView tvTimeCreate;
    @BindView(R.id.tvReply)
    HtmlTextView tvReply;
    @BindView(R.id.btnReply)
    TextView btnReply;
    @BindView(R.id.tvUserStatus)
    TextView tvUserStatus;
    @BindView(R.id.llQuote)
    LinearLayout llQuote;
    @BindView(R.id.ivLike)
    ImageView ivLike;
    @BindView(R.id.llLikeCount)
    View llLikeCount;
    @BindView(R.id.imageView3)
    ImageView ivVIp;
    @BindView(R.id.ctnAttachPhoto)
    LinearLayout ctnAttachPhoto;

    public CommentViewReply(@NonNull Context context) {
        super(context);
        // Inflating with attachToRoot true places the layout inside this frame. ButterKnife.bind
        // must come after it, because every field above is looked up in that inflated tree.
        LayoutInflater.from(getContext()).inflate(R.layout.item_comment_child, this, true);
        ButterKnife.bind(this);
    }

    public void bind(final Commends.PostsBean.ReplyTreeBean reply, final int position, final CommendAdapter.CommentActionListener listener) {
        // Only the left padding is set, to one dp_16 step, which indents the row as a reply. It is
        // reapplied on each bind, along with everything below, so the row looks the same however
        // often it is bound.
        setPadding(getResources().getDimensionPixelOffset(R.dimen.dp_16), 0, 0, 0);
        // The name, avatar, creation date and the VIP, staff, admin and banned flags go to
        // CommentView's static helper, with this view as the root whose children it fills.
        CommentView.bindPoster(this, reply.getPosterUsername(), reply.getPosterAvatar(), reply.getPostCreateDate(), reply.isVip(), reply.isStaff(), reply.isAdmin(), reply.isBanned());
        // A null body is turned into an empty string before it reaches the HTML view.
        tvReply.setHtml(reply.getPostBody() == null ? "" : reply.getPostBody());
        tvLikeCount.setText(String.valueOf(reply.getPostLikeCount()));
        ivLike.setImageResource(reply.isPostIsLiked() ? R.drawable.ic_comment_liked : R.drawable.ic_comment_like);
        // A reply row has no reply button, overflow menu or quotes of its own.
        btnReply.setVisibility(View.GONE);
        btnRepost.setVisibility(View.GONE);
        llQuote.setVisibility(View.GONE);
        ctnAttachPhoto.setVisibility(View.GONE);
        // The position is captured when bind runs. The listener therefore gets the row index as of
        // the last bind, together with the reply bean itself.
        llLikeCount.setOnClickListener(v -> listener.onReplyLikeClick(reply, position));
    }
}
