/*
 * Connects TreadingFragment's three view fields and its two click handlers to the inflated layout,
 * and undoes both on unbind. The clickable views are kept in fields so unbind can detach their
 * listeners. DebouncingOnClickListener ignores further clicks on any debounced view until the main
 * thread has run its posted re-enable, so rapid repeat taps trigger a single call.
 */
package com.elrivia.diagnostic.ui.home.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrivia.diagnostic.R;

public class TreadingFragment_ViewBinding implements Unbinder {
  private TreadingFragment target;

  /**
   * Kept so unbind can remove the search click listener.
   */
  private View searchView;

  /**
   * Kept so unbind can remove the menu click listener.
   */
  private View menuView;

  @UiThread
  public TreadingFragment_ViewBinding(final TreadingFragment target, View source) {
    this.target = target;

    target.rvListTreading = Utils.findRequiredViewAsType(source, R.id.rvListTreading, "field 'rvListTreading'", RecyclerView.class);
    target.swRefresh = Utils.findRequiredViewAsType(source, R.id.swRefresh, "field 'swRefresh'", SwipeRefreshLayout.class);
    target.progresLoadmore = Utils.findRequiredView(source, R.id.progresLoadmore, "field 'progresLoadmore'");
    View view;
    // Views bound to methods are required too, and the quoted text names the method in the error.
    searchView = view = Utils.findRequiredView(source, R.id.frameLayout, "method 'search'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the fragment's package-private search handler.
        target.search();
      }
    });
    menuView = view = Utils.findRequiredView(source, R.id.btnMenu, "method 'menu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menu();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TreadingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's bound view fields are null.
    target.rvListTreading = null;
    target.swRefresh = null;
    target.progresLoadmore = null;

    // Removing the listeners stops clicks on views that outlive the binding from reaching the
    // fragment.
    searchView.setOnClickListener(null);
    searchView = null;
    menuView.setOnClickListener(null);
    menuView = null;
  }
}
