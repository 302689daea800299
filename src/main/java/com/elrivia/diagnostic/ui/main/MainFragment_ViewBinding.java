/*
 * ButterKnife binding that fills MainFragment's frame, banner and bottomNavigation fields from an
 * inflated view in the constructor and clears them in unbind. Each lookup is required, so a layout
 * missing one of these ids, or holding the wrong view type, fails at bind time with the quoted
 * field name in the error.
 */
package com.elrivia.diagnostic.ui.main;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.elrivia.diagnostic.CustomBannerAds;
import com.elrivia.diagnostic.R;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment fragment;

  @UiThread
  public MainFragment_ViewBinding(MainFragment target, View source) {
    this.fragment = target;

    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", FrameLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", CustomBannerAds.class);
    target.bottomNavigation = Utils.findRequiredViewAsType(source, R.id.bottomNavigation, "field 'bottomNavigation'", AHBottomNavigation.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    MainFragment target = this.fragment;
    // unbind works once. The fragment reference is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    target.frame = null;
    target.banner = null;
    target.bottomNavigation = null;
  }
}
