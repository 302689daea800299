/*
 * Connects the views of a DetailForumsActivity layout to the activity's fields and wires its back
 * button. The constructor looks up each view by id under the given root, checks its type and
 * assigns it to the target. It also attaches a click listener to the back button. unbind reverses
 * all of this and may run only once per binding.
 */
package com.elrivia.diagnostic.ui.home.detai;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrivia.diagnostic.R;

public class DetailForumsActivity_ViewBinding implements Unbinder {
  private DetailForumsActivity target;

  /**
   * Holds the back button separately so that unbind can detach its click listener after the
   * target's field has been cleared.
   */
  private View btnBackView;

  @UiThread
  public DetailForumsActivity_ViewBinding(final DetailForumsActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error raised when the id is absent from the layout, so
    // it names both the field and the click method that rely on this view.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'setBtnBack'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", RelativeLayout.class);
    btnBackView = view;
    // A debouncing listener ignores a second click that arrives too soon after the first, so quick
    // double taps call setBtnBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setBtnBack();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.rvListDetailForums = Utils.findRequiredViewAsType(source, R.id.rvListDetailForums, "field 'rvListDetailForums'", RecyclerView.class);
    target.progresbar = Utils.findRequiredViewAsType(source, R.id.progresbar, "field 'progresbar'", ProgressBar.class);
    target.swRefresh = Utils.findRequiredViewAsType(source, R.id.swRefresh, "field 'swRefresh'", SwipeRefreshLayout.class);
    // This view is stored without a type check because the field accepts any View.
    target.progresLoadmore = Utils.findRequiredView(source, R.id.progresLoadmore, "field 'progresLoadmore'");
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailForumsActivity target = this.target;
    // Clearing target first makes a second unbind fail here, before any field is touched twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.rvListDetailForums = null;
    target.progresbar = null;
    target.swRefresh = null;
    target.progresLoadmore = null;
    target.mAdView = null;

    // Removing the listener stops the anonymous click handler, which holds the activity, from
    // keeping it in memory after unbind.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
