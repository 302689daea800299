/*
 * Connects the seven views of a DownloadAdapter downloaded-APK row to its holder fields and clears
 * them on unbind. ButterKnife.bind in the holder constructor reaches this class by its name.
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

public class DownloadAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DownloadAdapter.ViewHolder target;

  @UiThread
  public DownloadAdapter$ViewHolder_ViewBinding(DownloadAdapter.ViewHolder target, View source) {
    this.target = target;

    // All seven ids must exist in the inflated layout: a missing id or a view of another class
    // makes the lookup throw, and the quoted field name appears in that message.
    // tv_itemappdown_title and tv_itemappdown_size are also the ids the downloading row binds in
    // its own layout.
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
    DownloadAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
