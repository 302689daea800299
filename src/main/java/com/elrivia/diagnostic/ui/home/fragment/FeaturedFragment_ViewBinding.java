/*
 * Assigns FeaturedFragment's list, footer spinner and refresh layout from the inflated layout, and
 * nulls them again on unbind. ButterKnife.bind in the fragment's onCreateView constructs this
 * class and returns it as the fragment's Unbinder.
 */
package com.elrivia.diagnostic.ui.home.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivia.diagnostic.R;

public class FeaturedFragment_ViewBinding implements Unbinder {
  private FeaturedFragment target;

  @UiThread
  public FeaturedFragment_ViewBinding(FeaturedFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type. The quoted text
    // names the field in that error.
    target.rvListFeature = Utils.findRequiredViewAsType(source, R.id.rvListFeature, "field 'rvListFeature'", RecyclerView.class);
    target.progresLoadmore = Utils.findRequiredView(source, R.id.progresLoadmore, "field 'progresLoadmore'");
    target.swRefresh = Utils.findRequiredViewAsType(source, R.id.swRefresh, "field 'swRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeaturedFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvListFeature = null;
    target.progresLoadmore = null;
    target.swRefresh = null;
  }
}
