/*
 * Binds LoadMoreActivity's annotated view fields from a root view and wires the back button to
 * back(), then undoes both in unbind. The constructor fails through the Butter Knife Utils lookups
 * if a required view is missing. unbind clears target first, so a second call throws.
 */
package com.elrivia.diagnostic.ui.more;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrivia.diagnostic.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

public class LoadMoreActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private LoadMoreActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View btnBackView;

  @UiThread
  public LoadMoreActivity_ViewBinding(final LoadMoreActivity target, View source) {
    this.target = target;

    View view;
    target.rvListLoadMore = Utils.findRequiredViewAsType(source, R.id.rvListLoadMore, "field 'rvListLoadMore'", RecyclerView.class);
    target.swRefresh = Utils.findRequiredViewAsType(source, R.id.swRefresh, "field 'swRefresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'back'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", RelativeLayout.class);
    btnBackView = view;
    // The debouncing listener drops rapid repeated taps before calling back().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.textviewTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'textviewTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // progresbar is bound as a plain View, with no type cast.
    target.progresbar = Utils.findRequiredView(source, R.id.progresbar, "field 'progresbar'");
    target.shimmerGameByGenre = Utils.findRequiredViewAsType(source, R.id.shimmerGameByGenre, "field 'shimmerGameByGenre'", ShimmerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadMoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvListLoadMore = null;
    target.swRefresh = null;
    target.btnBack = null;
    target.textviewTitle = null;
    target.toolbar = null;
    target.progresbar = null;
    target.shimmerGameByGenre = null;

    // Removes the click listener so the button no longer holds a reference back to the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
