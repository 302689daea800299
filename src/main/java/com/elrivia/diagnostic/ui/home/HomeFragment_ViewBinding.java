/*
 * Binds HomeFragment's tab layout and pager by id and attaches debounced click listeners that call
 * search and menu on the target. The two clickable views are kept only so unbind can detach their
 * listeners. unbind nulls the fields, removes both listeners and throws if called twice.
 */
package com.elrivia.diagnostic.ui.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrivia.diagnostic.R;
import com.google.android.material.tabs.TabLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View searchView;

  private View menuView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.tlHome = Utils.findRequiredViewAsType(source, R.id.tlHome, "field 'tlHome'", TabLayout.class);
    target.vpHome = Utils.findRequiredViewAsType(source, R.id.vpHome, "field 'vpHome'", ViewPager.class);
    // The frame view has no field on the target; it is looked up only to wire the search click,
    // and the lookup throws if the layout lacks it.
    view = Utils.findRequiredView(source, R.id.frameLayout, "method 'search'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMenu, "method 'menu'");
    menuView = view;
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
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlHome = null;
    target.vpHome = null;

    // Listeners are removed explicitly because these views are not fields on the target and would
    // otherwise still call search and menu after unbind.
    searchView.setOnClickListener(null);
    searchView = null;
    menuView.setOnClickListener(null);
    menuView = null;
  }
}
