/*
 * Connects a NotificationFragment to its inflated layout. The constructor looks up the required
 * views by id and stores them in the fragment's fields. It also sets debounced click listeners
 * that call menu() and search(). unbind is to be called once afterwards, and it clears those
 * fields and listeners again.
 */
package com.elrivia.diagnostic.ui.alert;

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

public class NotificationFragment_ViewBinding implements Unbinder {
  private NotificationFragment target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View menuView;

  private View searchView;

  @UiThread
  public NotificationFragment_ViewBinding(final NotificationFragment fragment, View source) {
    target = fragment;

    View view;
    // btnMenu is looked up once, then both stored on the fragment and given the listener that
    // calls menu().
    view = Utils.findRequiredView(source, R.id.btnMenu, "field 'btnMenu' and method 'menu'");
    fragment.btnMenu = Utils.castView(view, R.id.btnMenu, "field 'btnMenu'", RelativeLayout.class);
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.menu();
      }
    });
    fragment.btnSearch = Utils.findRequiredViewAsType(source, R.id.btnSearch, "field 'btnSearch'", RelativeLayout.class);
    fragment.ctnTopView = Utils.findRequiredViewAsType(source, R.id.ctnTopView, "field 'ctnTopView'", ConstraintLayout.class);
    fragment.tlHome = Utils.findRequiredViewAsType(source, R.id.tlHome, "field 'tlHome'", TabLayout.class);
    fragment.vpHome = Utils.findRequiredViewAsType(source, R.id.vpHome, "field 'vpHome'", ViewPager.class);
    fragment.llLogin = Utils.findRequiredView(source, R.id.llLogin, "field 'llLogin'");
    fragment.btnLogin = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin'");
    // frameLayout only receives the search listener and is not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.frameLayout, "method 'search'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.search();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationFragment target = this.target;
    // target is set to null by the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnMenu = null;
    target.btnSearch = null;
    target.ctnTopView = null;
    target.tlHome = null;
    target.vpHome = null;
    target.llLogin = null;
    target.btnLogin = null;

    menuView.setOnClickListener(null);
    menuView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
