/*
 * Copies a document row's title text and nested list from its inflated view into the holder's
 * fields, then clears those fields on unbind. The constructor runs on the UI thread after
 * inflation, and unbind can succeed only once.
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

public class DetailListItemAdapter$DocumentViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; the null left afterwards is what marks the bindings as cleared.
   */
  private DetailListItemAdapter.DocumentViewHolder target;

  @UiThread
  public DetailListItemAdapter$DocumentViewHolder_ViewBinding(
      DetailListItemAdapter.DocumentViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id or the view is not of the requested
    // class; the quoted text names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.rcvList = Utils.findRequiredViewAsType(source, R.id.rcvList, "field 'rcvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailListItemAdapter.DocumentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rcvList = null;
  }
}
