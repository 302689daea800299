/*
 * Fills the featured holder's image and title fields from the given source view, and nulls both on
 * unbind. The lookups happen once, in the constructor, on the UI thread.
 */
package com.elrivia.diagnostic.ui.home.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivia.diagnostic.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoProductSliderAdapter$FeaturedViewHolder_ViewBinding implements Unbinder {
  private PhotoProductSliderAdapter$FeaturedViewHolder target;

  @UiThread
  public PhotoProductSliderAdapter$FeaturedViewHolder_ViewBinding(
      PhotoProductSliderAdapter$FeaturedViewHolder target, View source) {
    this.target = target;

    // The image is looked up as SimpleDraweeView, so the layout must put that type or a subclass
    // at this id.
    target.ivShopFeaturedPhoto = Utils.findRequiredViewAsType(source, R.id.ivShopFeaturedPhoto, "field 'ivShopFeaturedPhoto'", SimpleDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoProductSliderAdapter$FeaturedViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeat unbind hit the guard above and throw instead of
    // clearing twice.
    this.target = null;

    target.ivShopFeaturedPhoto = null;
    target.tvTitle = null;
  }
}
