/*
 * Connects a GameLayoutGirdAdapter.ViewHolder's image and title fields to the views with matching
 * ids in its row, and clears them again on unbind. Lookups throw if a required id is missing or
 * has the wrong type, and a second unbind call throws IllegalStateException because the first
 * drops the holder reference.
 */
package com.elrivia.diagnostic.ui.detail.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivia.diagnostic.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class GameLayoutGirdAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GameLayoutGirdAdapter.ViewHolder target;

  @UiThread
  public GameLayoutGirdAdapter$ViewHolder_ViewBinding(GameLayoutGirdAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivItem = Utils.findRequiredViewAsType(source, R.id.ivItem, "field 'ivItem'", SimpleDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameLayoutGirdAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItem = null;
    target.tvTitle = null;
  }
}
