/*
 * Binds CommentFragment's six view fields by id from the inflated layout, and nulls them again on
 * unbind. The find calls throw if a required view is missing or has the wrong type. prgLoading is
 * bound as a plain View with no type check.
 */
package com.elrivia.diagnostic.ui.detail.fragment;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivia.diagnostic.R;

public class CommentFragment_ViewBinding implements Unbinder {
    private CommentFragment target;

    @UiThread
    public CommentFragment_ViewBinding(CommentFragment commentFragment, View view) {
        this.target = commentFragment;
        commentFragment.rvListComment = Utils.findRequiredViewAsType(view, R.id.rvListComment, "field 'rvListComment'", RecyclerView.class);
        commentFragment.tvEmpty = Utils.findRequiredViewAsType(view, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
        commentFragment.spinner = Utils.findRequiredViewAsType(view, R.id.spinner, "field 'spinner'", Spinner.class);
        commentFragment.prgLoading = Utils.findRequiredView(view, R.id.prgLoading, "field 'prgLoading'");
        commentFragment.tvCommentCount = Utils.findRequiredViewAsType(view, R.id.tvCommentCount, "field 'tvCommentCount'", TextView.class);
        commentFragment.swipeLayout = Utils.findRequiredViewAsType(view, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Unbinding works only once: target is cleared first, so a second call reaches the
        // IllegalStateException below.
        CommentFragment target = this.target;
        if (target != null) {
            this.target = null;
            target.rvListComment = null;
            target.tvEmpty = null;
            target.spinner = null;
            target.prgLoading = null;
            target.tvCommentCount = null;
            target.swipeLayout = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
