/*
 * ButterKnife binding for NewsThreadFragment. The constructor looks up the list, the refresh
 * layout and the load-more spinner by id in the inflated view and writes them into the fragment's
 * fields. unbind writes null back into those same fields.
 */
package com.elrivia.diagnostic.ui.threads.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivia.diagnostic.R;

public class NewsThreadFragment_ViewBinding implements Unbinder {
  private NewsThreadFragment target;

  @UiThread
  public NewsThreadFragment_ViewBinding(NewsThreadFragment target, View source) {
    this.target = target;

    // Each required lookup throws if its id is missing from the layout or the view has the wrong
    // type.
    target.rvListNewPost = Utils.findRequiredViewAsType(source, R.id.rvListNewPost, "field 'rvListNewPost'", RecyclerView.class);
    target.swRefresh = Utils.findRequiredViewAsType(source, R.id.swRefresh, "field 'swRefresh'", SwipeRefreshLayout.class);
    target.progresLoadmore = Utils.findRequiredView(source, R.id.progresLoadmore, "field 'progresLoadmore'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsThreadFragment target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvListNewPost = null;
    target.swRefresh = null;
    target.progresLoadmore = null;
  }
}
