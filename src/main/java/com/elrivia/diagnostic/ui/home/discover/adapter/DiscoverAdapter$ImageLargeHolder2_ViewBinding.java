/*
 * Connects the views of one ImageLargeHolder2 card to the holder's fields, and later detaches
 * them. The constructor looks up each view by its id inside the source view and stores it in the
 * matching field of the target holder. unbind then drops the holder reference and sets every one
 * of those fields to null. The constructor runs once, and unbind can succeed only once after it.
 */
package com.elrivia.diagnostic.ui.home.discover.adapter;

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

public class DiscoverAdapter$ImageLargeHolder2_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. unbind sets it to null, which marks the bindings as
   * cleared.
   */
  private DiscoverAdapter.ImageLargeHolder2 target;

  @UiThread
  public DiscoverAdapter$ImageLargeHolder2_ViewBinding(DiscoverAdapter.ImageLargeHolder2 target,
      View source) {
    this.target = target;

    // Each lookup names its field in the message, so a view that is missing or of the wrong type
    // can be traced to the field it was meant for.
    target.svCover = Utils.findRequiredViewAsType(source, R.id.svCover, "field 'svCover'", SimpleDraweeView.class);
    target.svAvatar = Utils.findRequiredViewAsType(source, R.id.svAvatar, "field 'svAvatar'", SimpleDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.textView15 = Utils.findRequiredViewAsType(source, R.id.textView15, "field 'textView15'", TextView.class);
    target.tvCountPost = Utils.findRequiredViewAsType(source, R.id.tvCountPost, "field 'tvCountPost'", TextView.class);
    // textView9 is looked up as a plain View with no type check, which matches its View
    // declaration in the holder.
    target.textView9 = Utils.findRequiredView(source, R.id.textView9, "field 'textView9'");
    target.backgroundView = Utils.findRequiredViewAsType(source, R.id.backgroundView, "field 'backgroundView'", ImageView.class);
    target.view_Feature = Utils.findRequiredViewAsType(source, R.id.view_Feature, "field 'view_Feature'", LinearLayout.class);
    target.svViewWarning = Utils.findRequiredViewAsType(source, R.id.svViewWarning, "field 'svViewWarning'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverAdapter.ImageLargeHolder2 target = this.target;
    // A second unbind finds the reference already null and throws, instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.svCover = null;
    target.svAvatar = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.textView15 = null;
    target.tvCountPost = null;
    target.textView9 = null;
    target.backgroundView = null;
    target.view_Feature = null;
    target.svViewWarning = null;
  }
}
