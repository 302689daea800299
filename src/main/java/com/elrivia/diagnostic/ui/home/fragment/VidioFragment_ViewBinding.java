/*
 * Fills VidioFragment's list, refresh layout and progress bar fields from the inflated layout, and
 * nulls them on unbind. That null progresbar is how showMedia detects a destroyed view.
 */
package com.elrivia.diagnostic.ui.home.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivia.diagnostic.R;

public class VidioFragment_ViewBinding implements Unbinder {
  private VidioFragment target;

  @UiThread
  public VidioFragment_ViewBinding(VidioFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, naming the field in
    // the message.
    target.rvListMedia = Utils.findRequiredViewAsType(source, R.id.rvListMedia, "field 'rvListMedia'", RecyclerView.class);
    target.swRefresh = Utils.findRequiredViewAsType(source, R.id.swRefresh, "field 'swRefresh'", SwipeRefreshLayout.class);
    target.progresbar = Utils.findRequiredViewAsType(source, R.id.progresbar, "field 'progresbar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VidioFragment target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvListMedia = null;
    target.swRefresh = null;
    target.progresbar = null;
  }
}
