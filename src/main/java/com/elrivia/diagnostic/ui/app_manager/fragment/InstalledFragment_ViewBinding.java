/*
 * Connects InstalledFragment's rvListApp and swRefresh to the views with the same ids in the
 * inflated layout, and clears them again on unbind. ButterKnife.bind in the fragment creates this
 * object and returns it as the fragment's Unbinder.
 */
package com.elrivia.diagnostic.ui.app_manager.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivia.diagnostic.R;

public class InstalledFragment_ViewBinding implements Unbinder {
  private InstalledFragment target;

  @UiThread
  public InstalledFragment_ViewBinding(InstalledFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or if the view is not of
    // the given class.
    target.rvListApp = Utils.findRequiredViewAsType(source, R.id.rvListApp, "field 'rvListApp'", RecyclerView.class);
    target.swRefresh = Utils.findRequiredViewAsType(source, R.id.swRefresh, "field 'swRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InstalledFragment target = this.target;
    // Checking target for null makes a second unbind fail loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvListApp = null;
    target.swRefresh = null;
  }
}
