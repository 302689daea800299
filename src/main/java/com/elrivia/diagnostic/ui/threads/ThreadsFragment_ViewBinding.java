package com.elrivia.diagnostic.ui.threads;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrivia.diagnostic.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds the views and click handlers of ThreadsFragment. btnSearch and ctnTopView get no handler;
 * search() is attached to frameLayout, which has no field.
 */
public class ThreadsFragment_ViewBinding implements Unbinder {
  private ThreadsFragment target;

  private View btnMenuView;

  private View frameLayoutView;

  @UiThread
  public ThreadsFragment_ViewBinding(final ThreadsFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the source view; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.btnMenu, "field 'btnMenu' and method 'menu'");
    target.btnMenu = Utils.castView(view, R.id.btnMenu, "field 'btnMenu'", RelativeLayout.class);
    btnMenuView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.menu();
      }
    });
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btnSearch, "field 'btnSearch'", RelativeLayout.class);
    target.ctnTopView = Utils.findRequiredViewAsType(source, R.id.ctnTopView, "field 'ctnTopView'", ConstraintLayout.class);
    target.tlHome = Utils.findRequiredViewAsType(source, R.id.tlHome, "field 'tlHome'", TabLayout.class);
    target.vpHome = Utils.findRequiredViewAsType(source, R.id.vpHome, "field 'vpHome'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.frameLayout, "method 'search'");
    frameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.search();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreadsFragment target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnMenu = null;
    target.btnSearch = null;
    target.ctnTopView = null;
    target.tlHome = null;
    target.vpHome = null;

    // Clearing the listeners drops the views' references to the fragment.
    btnMenuView.setOnClickListener(null);
    btnMenuView = null;
    frameLayoutView.setOnClickListener(null);
    frameLayoutView = null;
  }
}
