/*
 * Binds each annotated field of ReplyCommentActivity to its view in the given root, checking both
 * the id and the class, and clears the fields again on unbind. Each lookup throws if the view is
 * missing or has a different type. The string passed with each id names the field in that error
 * message.
 */
package com.elrivia.diagnostic.ui.profile.replycomment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.elrivia.diagnostic.R;

public class ReplyCommentActivity_ViewBinding implements Unbinder {
    private ReplyCommentActivity target;

    @UiThread
    public ReplyCommentActivity_ViewBinding(ReplyCommentActivity target, View source) {
        // The target is kept so unbind can clear the same instance; a null target later means the
        // bindings are already cleared.
        this.target = target;

        target.swipeReplyComment = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.swipeReplyComment, "field 'swipeReplyComment'", SwipeRefreshLayout.class);
        target.rcvReplyComment = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rcvReplyComment, "field 'rcvReplyComment'", RecyclerView.class);
        target.tvSenddingReplyComment = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvSenddingReplyComment, "field 'tvSenddingReplyComment'", TextView.class);
        target.tvNodataRelyComment = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvNodataRelyComment, "field 'tvNodataRelyComment'", TextView.class);
        target.layoutBottomReply = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layoutBottomReply, "field 'layoutBottomReply'", RelativeLayout.class);
        target.layoutReplyComment = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layoutReplyComment, "field 'layoutReplyComment'", RelativeLayout.class);
        target.edContentReplyComment = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.edContentReplyComment, "field 'edContentReplyComment'", EditText.class);
        target.btnSendReply = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btnSendReply, "field 'btnSendReply'", ImageView.class);
        target.tvLoginReplyComment = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvLoginReplyComment, "field 'tvLoginReplyComment'", TextView.class);
        target.layoutLoadingReply = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layoutLoadingReply, "field 'layoutLoadingReply'", LinearLayout.class);
        target.prgLoadingReplyComment = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.prgLoadingReplyComment, "field 'prgLoadingReplyComment'", ProgressBar.class);
    }

    /**
     * Nulls every bound field so the activity no longer holds its views. A second call finds
     * target null and throws, because this.target is cleared before the fields are.
     */
    @Override
    @CallSuper
    public void unbind() {
        ReplyCommentActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.swipeReplyComment = null;
        target.rcvReplyComment = null;
        target.tvSenddingReplyComment = null;
        target.tvNodataRelyComment = null;
        target.layoutBottomReply = null;
        target.layoutReplyComment = null;
        target.edContentReplyComment = null;
        target.btnSendReply = null;
        target.tvLoginReplyComment = null;
        target.layoutLoadingReply = null;
        target.prgLoadingReplyComment = null;
    }
}
