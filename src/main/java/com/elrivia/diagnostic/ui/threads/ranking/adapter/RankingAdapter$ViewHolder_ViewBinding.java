/*
 * Connects the annotated view fields of a RankingAdapter.ViewHolder to the views of one inflated
 * list row and can clear them again. The constructor finds each id in the row view and casts it to
 * the field's type. unbind sets each field to null and drops the target, so a binding can be
 * undone only once.
 */
package com.elrivia.diagnostic.ui.threads.ranking.adapter;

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

public class RankingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RankingAdapter.ViewHolder target;

  @UiThread
  public RankingAdapter$ViewHolder_ViewBinding(RankingAdapter.ViewHolder target, View source) {
    this.target = target;

    // The row layout must define all nine ids with matching view types; a missing id or a
    // different type makes this lookup throw while the holder is being created.
    target.simpleDraweeView = Utils.findRequiredViewAsType(source, R.id.simpleDraweeView, "field 'simpleDraweeView'", SimpleDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    target.tvRating = Utils.findRequiredViewAsType(source, R.id.tvRating, "field 'tvRating'", TextView.class);
    target.textView4 = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'textView4'", TextView.class);
    target.textView5 = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'textView5'", TextView.class);
    target.view_Feature = Utils.findRequiredViewAsType(source, R.id.view_Feature, "field 'view_Feature'", LinearLayout.class);
    target.tvCreatorName = Utils.findRequiredViewAsType(source, R.id.tvCreatorName, "field 'tvCreatorName'", TextView.class);
    target.svViewWarning = Utils.findRequiredViewAsType(source, R.id.svViewWarning, "field 'svViewWarning'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankingAdapter.ViewHolder target = this.target;
    // A second call finds the target already null and throws IllegalStateException instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.simpleDraweeView = null;
    target.tvTitle = null;
    target.tvVersion = null;
    target.tvRating = null;
    target.textView4 = null;
    target.textView5 = null;
    target.view_Feature = null;
    target.tvCreatorName = null;
    target.svViewWarning = null;
  }
}
