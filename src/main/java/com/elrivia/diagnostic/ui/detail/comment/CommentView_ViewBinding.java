package com.elrivia.diagnostic.ui.detail.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivia.diagnostic.R;
import com.facebook.drawee.view.SimpleDraweeView;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * Binds the views of a CommentView layout into its fields. The ids and types are the same as for
 * CommentViewReply.
 */
public class CommentView_ViewBinding implements Unbinder {
  private CommentView target;

  @UiThread
  public CommentView_ViewBinding(CommentView target, View source) {
    this.target = target;

    target.simpleDraweeView3 = Utils.findRequiredViewAsType(source, R.id.simpleDraweeView3, "field 'simpleDraweeView3'", SimpleDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvLikeCount = Utils.findRequiredViewAsType(source, R.id.tvLikeCount, "field 'tvLikeCount'", TextView.class);
    target.btnRepost = Utils.findRequiredViewAsType(source, R.id.btnRepost, "field 'btnRepost'", ImageView.class);
    target.tvTimeCreate = Utils.findRequiredViewAsType(source, R.id.tvTimeCreate, "field 'tvTimeCreate'", TextView.class);
    target.tvReply = Utils.findRequiredViewAsType(source, R.id.tvReply, "field 'tvReply'", HtmlTextView.class);
    target.btnReply = Utils.findRequiredViewAsType(source, R.id.btnReply, "field 'btnReply'", TextView.class);
    target.tvUserStatus = Utils.findRequiredViewAsType(source, R.id.tvUserStatus, "field 'tvUserStatus'", TextView.class);
    target.llQuote = Utils.findRequiredViewAsType(source, R.id.llQuote, "field 'llQuote'", LinearLayout.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.ivLike, "field 'ivLike'", ImageView.class);
    // llLikeCount is bound as a plain View, so the layout must hold this id but its type is not
    // checked.
    target.llLikeCount = Utils.findRequiredView(source, R.id.llLikeCount, "field 'llLikeCount'");
    // ivVIp reads the id imageView3, so renaming that id in the layout breaks this binding.
    target.ivVIp = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'ivVIp'", ImageView.class);
    target.ctnAttachPhoto = Utils.findRequiredViewAsType(source, R.id.ctnAttachPhoto, "field 'ctnAttachPhoto'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    CommentView target = this.target;
    // Repeated unbind calls throw, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.simpleDraweeView3 = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.tvLikeCount = null;
    target.btnRepost = null;
    target.tvTimeCreate = null;
    target.tvReply = null;
    target.btnReply = null;
    target.tvUserStatus = null;
    target.llQuote = null;
    target.ivLike = null;
    target.llLikeCount = null;
    target.ivVIp = null;
    target.ctnAttachPhoto = null;
  }
}
