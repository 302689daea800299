/*
 * Looks up the small-list row's title, content and two numeric text views by id in the given view
 * and stores them in the holder, then nulls them on unbind. Every lookup is required, so a row
 * layout that lacks any of these ids fails at construction.
 */
package com.elrivia.diagnostic.ui.home.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivia.diagnostic.R;

public class ProductSmallListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProductSmallListAdapter.ViewHolder target;

  @UiThread
  public ProductSmallListAdapter$ViewHolder_ViewBinding(ProductSmallListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvProductTitle = Utils.findRequiredViewAsType(source, R.id.tvProductTitle, "field 'tvProductTitle'", TextView.class);
    target.textView4 = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'textView4'", TextView.class);
    target.textView5 = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'textView5'", TextView.class);
    // Each lookup is independent of the others, so their order does not matter, but all four must
    // succeed.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductSmallListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProductTitle = null;
    target.textView4 = null;
    target.textView5 = null;
    target.tvContent = null;
  }
}
