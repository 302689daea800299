/*
 * Connects each widget field of ForumListAdapter.LastPostViewHolder to its view in the item
 * layout, and later clears those fields. The constructor does every lookup at once, and unbind is
 * the only way to undo it. Both share the target field, which is null once unbinding has happened.
 */
package com.elrivia.diagnostic.ui.home.adapter;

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

public class ForumListAdapter$LastPostViewHolder_ViewBinding implements Unbinder {
  private ForumListAdapter.LastPostViewHolder target;

  /**
   * Looks up each view by id under source and stores it in the matching holder field. If a view is
   * absent or of another class, Utils.findRequiredViewAsType throws, so the layout must contain
   * all eleven ids with these types.
   */
  @UiThread
  public ForumListAdapter$LastPostViewHolder_ViewBinding(ForumListAdapter.LastPostViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.textView9 = Utils.findRequiredViewAsType(source, R.id.textView9, "field 'textView9'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    target.textView7 = Utils.findRequiredViewAsType(source, R.id.textView7, "field 'textView7'", TextView.class);
    target.textView4 = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'textView4'", TextView.class);
    target.textView5 = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'textView5'", TextView.class);
    target.simpleDraweeView = Utils.findRequiredViewAsType(source, R.id.simpleDraweeView, "field 'simpleDraweeView'", SimpleDraweeView.class);
    target.svCover = Utils.findRequiredViewAsType(source, R.id.svCover, "field 'svCover'", SimpleDraweeView.class);
    target.svBgCover = Utils.findRequiredViewAsType(source, R.id.svBgCover, "field 'svBgCover'", SimpleDraweeView.class);
    target.svViewWarning = Utils.findRequiredViewAsType(source, R.id.svViewWarning, "field 'svViewWarning'", ImageView.class);
    target.view_Feature = Utils.findRequiredViewAsType(source, R.id.view_Feature, "field 'view_Feature'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumListAdapter.LastPostViewHolder target = this.target;
    // A second call finds target already null and throws, so unbind may run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference first. The holder's eleven view fields are then set to
    // null so they no longer reference the views.
    this.target = null;

    target.tvTitle = null;
    target.textView9 = null;
    target.tvVersion = null;
    target.textView7 = null;
    target.textView4 = null;
    target.textView5 = null;
    target.simpleDraweeView = null;
    target.svCover = null;
    target.svBgCover = null;
    target.svViewWarning = null;
    target.view_Feature = null;
  }
}
