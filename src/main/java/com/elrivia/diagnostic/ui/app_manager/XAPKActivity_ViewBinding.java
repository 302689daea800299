/*
 * Fills four status TextViews of an XAPKActivity from its root view and clears them again on
 * unbind.
 */
package com.elrivia.diagnostic.ui.app_manager;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivia.diagnostic.R;

public class XAPKActivity_ViewBinding implements Unbinder {
  private XAPKActivity target;

  @UiThread
  public XAPKActivity_ViewBinding(XAPKActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type, and the quoted field
    // name goes into that error message.
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvNameFile = Utils.findRequiredViewAsType(source, R.id.tv_name_file, "field 'tvNameFile'", TextView.class);
    target.tvCurrentLoad = Utils.findRequiredViewAsType(source, R.id.tv_current_load, "field 'tvCurrentLoad'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XAPKActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail with the exception above. The fields are
    // nulled so the activity keeps no view references.
    this.target = null;

    target.tvStatus = null;
    target.tvNameFile = null;
    target.tvCurrentLoad = null;
    target.tvTotal = null;
  }
}
