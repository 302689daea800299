/*
 * Row holder for a featured photo slider item with an image view and a title, both filled by the
 * generated ButterKnife binding rather than by this class.
 */
package com.elrivia.diagnostic.ui.home.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.elrivia.diagnostic.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoProductSliderAdapter$FeaturedViewHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.ivShopFeaturedPhoto)
  SimpleDraweeView ivShopFeaturedPhoto;
  @BindView(R.id.tvTitle)
  TextView tvTitle;

  protected PhotoProductSliderAdapter$FeaturedViewHolder() {
    super(null);
  }
}
