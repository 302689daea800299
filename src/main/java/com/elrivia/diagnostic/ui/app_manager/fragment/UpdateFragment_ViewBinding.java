/*
 * Connects UpdateFragment's rvListAppUpdate to the view with that id when ButterKnife.bind runs,
 * and sets it back to null on unbind. A second unbind throws IllegalStateException.
 */
package com.elrivia.diagnostic.ui.app_manager.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivia.diagnostic.R;

public class UpdateFragment_ViewBinding implements Unbinder {
  private UpdateFragment target;

  @UiThread
  public UpdateFragment_ViewBinding(UpdateFragment target, View source) {
    this.target = target;

    // Throws if the layout has no rvListAppUpdate or if that view is not a RecyclerView.
    target.rvListAppUpdate = Utils.findRequiredViewAsType(source, R.id.rvListAppUpdate, "field 'rvListAppUpdate'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvListAppUpdate = null;
  }
}
