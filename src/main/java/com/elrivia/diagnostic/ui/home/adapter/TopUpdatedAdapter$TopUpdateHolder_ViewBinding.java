/*
 * Wires the top-updated row's avatar image, title, rating bar and size text into the holder when
 * it is constructed on the UI thread, and resets all four to null on unbind. Each lookup is
 * required and type-checked, so a missing id or a mismatched widget class fails right away.
 */
package com.elrivia.diagnostic.ui.home.adapter;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivia.diagnostic.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class TopUpdatedAdapter$TopUpdateHolder_ViewBinding implements Unbinder {
  private TopUpdatedAdapter.TopUpdateHolder target;

  @UiThread
  public TopUpdatedAdapter$TopUpdateHolder_ViewBinding(TopUpdatedAdapter.TopUpdateHolder target,
      View source) {
    this.target = target;

    target.svAvatar = Utils.findRequiredViewAsType(source, R.id.svAvatar, "field 'svAvatar'", SimpleDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tvSize, "field 'tvSize'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopUpdatedAdapter.TopUpdateHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a second unbind throws instead of clearing the fields twice.
    this.target = null;

    target.svAvatar = null;
    target.tvTitle = null;
    target.ratingBar = null;
    target.tvSize = null;
  }
}
