package com.elrivia.diagnostic.ui.detail.comment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivia.diagnostic.R;

/**
 * Fills tvViewMoreReply from the view tree. unbind nulls it and throws if called a second time.
 */
public class ViewSeeMore_ViewBinding implements Unbinder {
  private ViewSeeMore target;

  @UiThread
  public ViewSeeMore_ViewBinding(ViewSeeMore target, View source) {
    this.target = target;

    target.tvViewMoreReply = Utils.findRequiredViewAsType(source, R.id.tvViewMoreReply, "field 'tvViewMoreReply'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ViewSeeMore target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvViewMoreReply = null;
  }
}
