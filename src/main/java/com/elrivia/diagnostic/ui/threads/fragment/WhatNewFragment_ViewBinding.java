/*
 * ButterKnife binding for WhatNewFragment. The constructor finds the list, the refresh layout and
 * the load-more spinner by id in the inflated view and assigns them to the fragment's fields. Each
 * lookup fails if its id is absent, and unbind nulls the same fields.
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

public class WhatNewFragment_ViewBinding implements Unbinder {
  private WhatNewFragment target;

  @UiThread
  public WhatNewFragment_ViewBinding(WhatNewFragment target, View source) {
    this.target = target;

    target.rvListWhatNew = Utils.findRequiredViewAsType(source, R.id.rvListWhatNew, "field 'rvListWhatNew'", RecyclerView.class);
    target.swRefresh = Utils.findRequiredViewAsType(source, R.id.swRefresh, "field 'swRefresh'", SwipeRefreshLayout.class);
    target.progresLoadmore = Utils.findRequiredView(source, R.id.progresLoadmore, "field 'progresLoadmore'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WhatNewFragment target = this.target;
    // target is nulled before the fields, so unbinding twice throws rather than repeating the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvListWhatNew = null;
    target.swRefresh = null;
    target.progresLoadmore = null;
  }
}
