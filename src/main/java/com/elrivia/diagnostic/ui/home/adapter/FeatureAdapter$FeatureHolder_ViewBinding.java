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

/**
 * Finds each FeatureHolder view by id. A missing id or a view of the wrong type throws, and the
 * message names the field.
 */
public class FeatureAdapter$FeatureHolder_ViewBinding implements Unbinder {
  private FeatureAdapter.FeatureHolder target;

  @UiThread
  public FeatureAdapter$FeatureHolder_ViewBinding(FeatureAdapter.FeatureHolder target, View source) {
    this.target = target;

    target.svCover = Utils.findRequiredViewAsType(source, R.id.svCover, "field 'svCover'", SimpleDraweeView.class);
    target.svBgCover = Utils.findRequiredViewAsType(source, R.id.svBgCover, "field 'svBgCover'", SimpleDraweeView.class);
    target.svAvatar = Utils.findRequiredViewAsType(source, R.id.svAvatar, "field 'svAvatar'", SimpleDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.textView15 = Utils.findRequiredViewAsType(source, R.id.textView15, "field 'textView15'", TextView.class);
    target.textView9 = Utils.findRequiredViewAsType(source, R.id.textView9, "field 'textView9'", TextView.class);
    target.tvCountPost = Utils.findRequiredViewAsType(source, R.id.tvCountPost, "field 'tvCountPost'", TextView.class);
    target.backgroundView = Utils.findRequiredViewAsType(source, R.id.backgroundView, "field 'backgroundView'", ImageView.class);
    target.view_Feature = Utils.findRequiredViewAsType(source, R.id.view_Feature, "field 'view_Feature'", LinearLayout.class);
    target.svViewWarning = Utils.findRequiredViewAsType(source, R.id.svViewWarning, "field 'svViewWarning'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeatureAdapter.FeatureHolder target = this.target;
    // Unbinding is allowed only once, and a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so any repeated call fails at the check
    // above.
    this.target = null;

    target.svCover = null;
    target.svBgCover = null;
    target.svAvatar = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.textView15 = null;
    target.textView9 = null;
    target.tvCountPost = null;
    target.backgroundView = null;
    target.view_Feature = null;
    target.svViewWarning = null;
  }
}
