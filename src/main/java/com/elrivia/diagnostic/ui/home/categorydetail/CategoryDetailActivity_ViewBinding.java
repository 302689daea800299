/*
 * Binds the six layout views of CategoryDetailActivity to its fields by resource id, and clears
 * them again on unbind. The constructor looks up each view under source with
 * findRequiredViewAsType. That call fails with an exception naming the field if the view is
 * missing or has another type. unbind nulls the same fields and may run only once per binding.
 */
package com.elrivia.diagnostic.ui.home.categorydetail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivia.diagnostic.R;

public class CategoryDetailActivity_ViewBinding implements Unbinder {
  private CategoryDetailActivity target;

  @UiThread
  public CategoryDetailActivity_ViewBinding(CategoryDetailActivity target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the id is absent or the type
    // is wrong.
    target.swipeDetailCategory = Utils.findRequiredViewAsType(source, R.id.swipeDetailCategory, "field 'swipeDetailCategory'", SwipeRefreshLayout.class);
    target.rcvDetailCategory = Utils.findRequiredViewAsType(source, R.id.rcvDetailCategory, "field 'rcvDetailCategory'", RecyclerView.class);
    target.layoutPrgDetailCategory = Utils.findRequiredViewAsType(source, R.id.layoutPrgDetailCategory, "field 'layoutPrgDetailCategory'", LinearLayout.class);
    target.pgrDetailCategory = Utils.findRequiredViewAsType(source, R.id.pgrDetailCategory, "field 'pgrDetailCategory'", ProgressBar.class);
    target.tvPrgDetailCategory = Utils.findRequiredViewAsType(source, R.id.tvPrgDetailCategory, "field 'tvPrgDetailCategory'", TextView.class);
    target.tvNodataDetailCategory = Utils.findRequiredViewAsType(source, R.id.tvNodataDetailCategory, "field 'tvNodataDetailCategory'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryDetailActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeDetailCategory = null;
    target.rcvDetailCategory = null;
    target.layoutPrgDetailCategory = null;
    target.pgrDetailCategory = null;
    target.tvPrgDetailCategory = null;
    target.tvNodataDetailCategory = null;
  }
}
