package com.elrivia.diagnostic.ui.detail.comment;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.Commends;
import com.elrivia.diagnostic.ui.detail.adapter.CommendAdapter;
import com.elrivia.diagnostic.utils.ImageLoader;
import com.elrivia.diagnostic.utils.TimeFormatter;
import com.facebook.drawee.view.SimpleDraweeView;

import org.sufficientlysecure.htmltextview.HtmlTextView;

import java.util.concurrent.TimeUnit;

/**
 * Row for one comment: its author (avatar, name, status, role mark), time and text, the posts it
 * quotes, the like count and the reply button, plus an overflow menu (delete, edit, report).
 * Clicks go to the CommendAdapter listener.
 */
public class CommentView extends FrameLayout {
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

    public CommentView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.item_comment, this, true);
        ButterKnife.bind(this);
    }

    /**
     * The author's avatar, name, status and role mark, and the post's time (in seconds), of a comment
     * or reply row. The highest role shows: banned, then admin, then staff, then VIP.
     */
    static void bindPoster(View row, String name, String avatar, long date, boolean vip, boolean staff, boolean admin, boolean banned) {
        ImageLoader.loadImage(row.findViewById(R.id.simpleDraweeView3), avatar);
        ((TextView) row.findViewById(R.id.tvTitle)).setText(name);
        ((TextView) row.findViewById(R.id.tvTimeCreate)).setText(TimeFormatter.formatTime(TimeUnit.SECONDS.toMillis(date)));
        TextView status = row.findViewById(R.id.tvUserStatus);
        status.setText(banned ? "Banned" : admin ? "Admin" : staff ? "MOD" : vip ? "VIP-Rank" : "Member");
        status.setBackgroundResource(banned ? R.drawable.shap_item_banned : admin ? R.drawable.shap_item_admin
                : staff ? R.drawable.shap_item_mod : vip ? R.drawable.shap_item_vip : android.R.color.transparent);
        int mark = banned ? 0 : admin ? R.drawable.ic_comment_ad : staff ? R.drawable.ic_comment_mod : vip ? R.drawable.ic_comment_vip : 0;
        ImageView vipMark = row.findViewById(R.id.imageView3);
        vipMark.setVisibility(mark == 0 ? View.GONE : View.VISIBLE);
        if (mark != 0) vipMark.setImageResource(mark);
    }

    public void bind(final Commends.PostsBean post, final CommendAdapter.CommentActionListener listener) {
        bindPoster(this, post.getPosterUsername(), post.getPosterAvatar(), post.getPostCreateDate(), post.isVip(), post.isStaff(), post.isAdmin(), post.isBanned());
        // The reply text is the comment without its quotes, which are listed above it.
        String body = post.getPostReply();
        if (body == null || body.length() == 0) {
            body = post.getPostBodyHtml() != null && post.getPostBodyHtml().length() > 0 ? post.getPostBodyHtml() : post.getPostBody();
        }
        if (body != null && body.length() > 0) {
            tvReply.setHtml(body);
            tvReply.setVisibility(View.VISIBLE);
        } else {
            tvReply.setVisibility(View.GONE);
        }

        llQuote.removeAllViews();
        if (post.getPostQuote() != null && post.getPostQuote().size() > 0) {
            for (Commends.PostsBean.PostQuoteBean quote : post.getPostQuote()) {
                TextView quoteView = new TextView(getContext());
                quoteView.setTextColor(getResources().getColor(R.color.text_grey));
                quoteView.setText(Html.fromHtml("<b>" + quote.getUserName() + "</b>: " + quote.getMessageComment()));
                llQuote.addView(quoteView);
            }
            llQuote.setVisibility(View.VISIBLE);
        } else {
            llQuote.setVisibility(View.GONE);
        }

        tvLikeCount.setText(String.valueOf(post.getPostLikeCount()));
        ivLike.setImageResource(post.isPostIsLiked() ? R.drawable.ic_comment_liked : R.drawable.ic_comment_like);
        ctnAttachPhoto.setVisibility(View.GONE);

        llLikeCount.setOnClickListener(v -> listener.onLikeClick(post));
        btnReply.setOnClickListener(v -> listener.onReplyClick(post));
        btnRepost.setOnClickListener(v -> {
            PopupMenu popup = new PopupMenu(getContext(), btnRepost);
            popup.getMenuInflater().inflate(R.menu.menu_comment, popup.getMenu());
            boolean canDelete = post.getPermissions() != null && post.getPermissions().isDelete();
            // Whoever may delete a comment may also edit it.
            popup.getMenu().findItem(R.id.delete).setVisible(canDelete);
            popup.getMenu().findItem(R.id.edit).setVisible(canDelete);
            popup.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.delete) {
                    listener.onDeleteClick(post);
                } else if (item.getItemId() == R.id.edit) {
                    listener.onEditClick(post);
                } else if (item.getItemId() == R.id.report) {
                    listener.onReportClick(post);
                }
                return true;
            });
            popup.show();
        });
    }
}
