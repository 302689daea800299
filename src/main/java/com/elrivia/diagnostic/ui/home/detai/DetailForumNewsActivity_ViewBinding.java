/*
 * Binds the views of DetailForumNewsActivity to its fields and wires the back button to
 * onViewClicked. The constructor looks up each view under source and fails with an exception
 * naming the field if an id is missing or the view has another type. The back button view is also
 * kept in btnBackView, so unbind can remove its click listener. unbind clears every bound field
 * and that listener, and throws if called a second time.
 */
package com.elrivia.diagnostic.ui.home.detai;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrivia.diagnostic.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class DetailForumNewsActivity_ViewBinding implements Unbinder {
  private DetailForumNewsActivity target;

  private View btnBackView;

  @UiThread
  public DetailForumNewsActivity_ViewBinding(final DetailForumNewsActivity target, View source) {
    this.target = target;

    View view;
    target.ctlTitle = Utils.findRequiredViewAsType(source, R.id.ctlTitle, "field 'ctlTitle'", ConstraintLayout.class);
    target.tvTitleForums = Utils.findRequiredViewAsType(source, R.id.tvTitleForums, "field 'tvTitleForums'", TextView.class);
    target.tvContentForums = Utils.findRequiredViewAsType(source, R.id.tvContentForums, "field 'tvContentForums'", TextView.class);
    // Looked up untyped first, because one view serves both the field and the click method. The
    // description names both for the error message.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", RelativeLayout.class);
    btnBackView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // first, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.textviewTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'textviewTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collapseActionView = Utils.findRequiredViewAsType(source, R.id.collapseActionView, "field 'collapseActionView'", CollapsingToolbarLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.rvListForumNews = Utils.findRequiredViewAsType(source, R.id.rvListForumNews, "field 'rvListForumNews'", RecyclerView.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", LinearLayout.class);
    // Uses untyped findRequiredView because the field is declared as a plain View.
    target.flLoading = Utils.findRequiredView(source, R.id.flLoading, "field 'flLoading'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailForumNewsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ctlTitle = null;
    target.tvTitleForums = null;
    target.tvContentForums = null;
    target.btnBack = null;
    target.textviewTitle = null;
    target.toolbar = null;
    target.collapseActionView = null;
    target.appBarLayout = null;
    target.rvListForumNews = null;
    target.mAdView = null;
    target.flLoading = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
