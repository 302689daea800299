/*
 * Wires the six views of an Adapter row holder from its item view and releases them on unbind.
 * ButterKnife.bind in the holder's constructor reaches this class by its name.
 */
package com.elrivia.diagnostic.ui.app_manager.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivia.diagnostic.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class Adapter$ViewHolder_ViewBinding implements Unbinder {
  private Adapter.ViewHolder target;

  @UiThread
  public Adapter$ViewHolder_ViewBinding(Adapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is absent or the view is not of the given class, so
    // the layout must contain all six ids. The quoted field name appears in that error.
    target.ivAva = Utils.findRequiredViewAsType(source, R.id.ivAva, "field 'ivAva'", SimpleDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.btnMenu = Utils.findRequiredViewAsType(source, R.id.btnMenu, "field 'btnMenu'", ImageView.class);
    target.textView26 = Utils.findRequiredViewAsType(source, R.id.textView26, "field 'textView26'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tvSize, "field 'tvSize'", TextView.class);
    target.tv_itemappdown_install = Utils.findRequiredViewAsType(source, R.id.tv_itemappdown_install, "field 'tv_itemappdown_install'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Adapter.ViewHolder target = this.target;
    // A second unbind throws because target is nulled on the first. Nulling the holder's fields
    // lets the views be collected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAva = null;
    target.tvTitle = null;
    target.btnMenu = null;
    target.textView26 = null;
    target.tvSize = null;
    target.tv_itemappdown_install = null;
  }
}
