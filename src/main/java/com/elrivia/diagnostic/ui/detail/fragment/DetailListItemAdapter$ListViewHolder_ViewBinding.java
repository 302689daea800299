/*
 * Assigns the list row's title, more button and nested RecyclerView from the inflated view to the
 * holder, and nulls them on unbind. The constructor must run on the UI thread once the row's
 * layout is inflated.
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

public class DetailListItemAdapter$ListViewHolder_ViewBinding implements Unbinder {
  private DetailListItemAdapter.ListViewHolder target;

  @UiThread
  public DetailListItemAdapter$ListViewHolder_ViewBinding(DetailListItemAdapter.ListViewHolder target,
                                                          View source) {
    this.target = target;

    // Each of the three ids must exist in the row layout with the requested type; otherwise the
    // lookup throws and names the field in its message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.btnMoreRelated = Utils.findRequiredViewAsType(source, R.id.btnMoreRelated, "field 'btnMoreRelated'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailListItemAdapter.ListViewHolder target = this.target;
    // Reading the field and then clearing it first makes any later unbind call fail at the check
    // above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btnMoreRelated = null;
    target.rvList = null;
  }
}
