/*
 * Connects the views of one DiscoverAdapter.ViewHolder to its fields and later disconnects them.
 * The constructor looks up each view in the row by its id, checks its type and stores it in the
 * matching holder field; unbind clears the same fields and forgets the holder. The holder's
 * ButterKnife.bind call uses this class, so its field list must stay in step with the holder's
 * @BindView fields.
 */
package com.elrivia.diagnostic.ui.detail.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivia.diagnostic.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class DiscoverAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DiscoverAdapter.ViewHolder target;

  @UiThread
  public DiscoverAdapter$ViewHolder_ViewBinding(DiscoverAdapter.ViewHolder target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is not found in the row or the view
    // has another type; the quoted field name appears in that error.
    target.simpleDraweeView = Utils.findRequiredViewAsType(source, R.id.simpleDraweeView, "field 'simpleDraweeView'", SimpleDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.btnDowload = Utils.findRequiredViewAsType(source, R.id.btnDowload, "field 'btnDowload'", TextView.class);
    target.textView4 = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'textView4'", TextView.class);
    target.textView5 = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'textView5'", TextView.class);
    target.tvCreatorName = Utils.findRequiredViewAsType(source, R.id.tvCreatorName, "field 'tvCreatorName'", TextView.class);
    target.ivGameStatus = Utils.findRequiredViewAsType(source, R.id.ivGameStatus, "field 'ivGameStatus'", ImageView.class);
    target.tvGameStatus = Utils.findRequiredViewAsType(source, R.id.tvGameStatus, "field 'tvGameStatus'", TextView.class);
    target.llGameStatus = Utils.findRequiredViewAsType(source, R.id.llGameStatus, "field 'llGameStatus'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverAdapter.ViewHolder target = this.target;
    // The holder reference is cleared before its fields, so a second unbind call is caught here
    // and fails instead of passing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.simpleDraweeView = null;
    target.tvTitle = null;
    target.btnDowload = null;
    target.textView4 = null;
    target.textView5 = null;
    target.tvCreatorName = null;
    target.ivGameStatus = null;
    target.tvGameStatus = null;
    target.llGameStatus = null;
  }
}
