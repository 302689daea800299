/*
 * Binds the seven views of an installer list row into an InstallerAdapter.ViewHolder by id, and
 * clears them again on unbind. The constructor runs when the holder is created; unbind must come
 * after it and may run only once.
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

public class InstallerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InstallerAdapter.ViewHolder target;

  @UiThread
  public InstallerAdapter$ViewHolder_ViewBinding(InstallerAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row or the view is not of the stated class,
    // and the quoted text names the field in that error.
    target.ivItemappCover = Utils.findRequiredViewAsType(source, R.id.iv_itemapp_cover, "field 'ivItemappCover'", SimpleDraweeView.class);
    target.tvItemappdownTitle = Utils.findRequiredViewAsType(source, R.id.tv_itemappdown_title, "field 'tvItemappdownTitle'", TextView.class);
    target.tvItemappdownSize = Utils.findRequiredViewAsType(source, R.id.tv_itemappdown_size, "field 'tvItemappdownSize'", TextView.class);
    target.btnMenu = Utils.findRequiredViewAsType(source, R.id.btnMenu, "field 'btnMenu'", ImageView.class);
    target.tvItemappdownInstall = Utils.findRequiredViewAsType(source, R.id.tv_itemappdown_install, "field 'tvItemappdownInstall'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tvSize, "field 'tvSize'", TextView.class);
    target.textView47 = Utils.findRequiredViewAsType(source, R.id.textView47, "field 'textView47'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InstallerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first is what makes a repeated unbind throw instead of nulling the
    // fields a second time.
    this.target = null;

    target.ivItemappCover = null;
    target.tvItemappdownTitle = null;
    target.tvItemappdownSize = null;
    target.btnMenu = null;
    target.tvItemappdownInstall = null;
    target.tvSize = null;
    target.textView47 = null;
  }
}
