/*
 * Looks up the grid row's list, title, more button and root view by id and stores them on the
 * holder; unbind nulls them again. Every lookup is required, so the layout must contain all four
 * ids.
 */
package com.elrivia.diagnostic.ui.detail.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivia.diagnostic.R;

public class DetailListItemAdapter$GirdViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which sets it to null.
   */
  private DetailListItemAdapter.GirdViewHolder target;

  @UiThread
  public DetailListItemAdapter$GirdViewHolder_ViewBinding(DetailListItemAdapter.GirdViewHolder target,
                                                          View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.btnMoreRelated = Utils.findRequiredViewAsType(source, R.id.btnMoreRelated, "field 'btnMoreRelated'", TextView.class);
    // root is declared as a plain View, so it is found without a class check, unlike the three
    // typed lookups above.
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailListItemAdapter.GirdViewHolder target = this.target;
    // A second unbind throws here instead of silently doing nothing, so each binding must be
    // unbound at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.tvTitle = null;
    target.btnMoreRelated = null;
    target.root = null;
  }
}
