/*
 * Binds the theme screen's toolbar and theme-list RecyclerView from the source view into the
 * activity's fields, throwing if either id is missing or has the wrong type; unbind nulls both
 * fields and may be called only once.
 */
package com.elrivia.diagnostic.ui.profile;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivia.diagnostic.R;

public class SetThemeActivity_ViewBinding implements Unbinder {
  private SetThemeActivity target;

  @UiThread
  public SetThemeActivity_ViewBinding(SetThemeActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvListTheme = Utils.findRequiredViewAsType(source, R.id.rvListTheme, "field 'rvListTheme'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetThemeActivity target = this.target;
    // Repeated unbind calls throw here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvListTheme = null;
  }
}
