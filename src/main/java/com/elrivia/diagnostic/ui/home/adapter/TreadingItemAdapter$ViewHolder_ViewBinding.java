/*
 * Connects the nine views of a trending row, among them the image, title, version and warning
 * icon, to the holder fields by id and type, and nulls them all on unbind. Every lookup is
 * required: if the row layout lacks an id or holds a different widget type there, construction
 * fails rather than leaving a field null.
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

public class TreadingItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TreadingItemAdapter.ViewHolder target;

  @UiThread
  public TreadingItemAdapter$ViewHolder_ViewBinding(TreadingItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.simpleDraweeView = Utils.findRequiredViewAsType(source, R.id.simpleDraweeView, "field 'simpleDraweeView'", SimpleDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    target.tvRating = Utils.findRequiredViewAsType(source, R.id.tvRating, "field 'tvRating'", TextView.class);
    target.textView4 = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'textView4'", TextView.class);
    target.textView5 = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'textView5'", TextView.class);
    // view_Feature is looked up as a LinearLayout, so the row layout must declare that id with a
    // LinearLayout or a subclass.
    target.view_Feature = Utils.findRequiredViewAsType(source, R.id.view_Feature, "field 'view_Feature'", LinearLayout.class);
    target.tvCreatorName = Utils.findRequiredViewAsType(source, R.id.tvCreatorName, "field 'tvCreatorName'", TextView.class);
    // svViewWarning is typed as a plain ImageView here, not as a SimpleDraweeView like the main
    // image.
    target.svViewWarning = Utils.findRequiredViewAsType(source, R.id.svViewWarning, "field 'svViewWarning'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TreadingItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind hit the guard above and throw.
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
