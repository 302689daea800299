/*
 * Binds ViewProfileActivity's three view fields from the inflated layout and clears them on
 * unbind. The constructor looks each id up with ButterKnife's required-view helpers, which fail if
 * a view is missing or of the wrong type. unbind nulls the fields and throws if it is called a
 * second time.
 */
package com.elrivia.diagnostic.ui.profile;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivia.diagnostic.R;
import com.google.android.material.tabs.TabLayout;

public class ViewProfileActivity_ViewBinding implements Unbinder {
  private ViewProfileActivity target;

  @UiThread
  public ViewProfileActivity_ViewBinding(ViewProfileActivity target, View source) {
    this.target = target;

    target.btnCancel = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel'");
    target.vpHome = Utils.findRequiredViewAsType(source, R.id.vpHome, "field 'vpHome'", ViewPager.class);
    target.tlHome = Utils.findRequiredViewAsType(source, R.id.tlHome, "field 'tlHome'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
    target.vpHome = null;
    target.tlHome = null;
  }
}
