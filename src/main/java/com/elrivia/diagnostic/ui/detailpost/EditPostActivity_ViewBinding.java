/*
 * Binds EditPostActivity's four view fields by id from the given source view and clears them on
 * unbind. It attaches no listeners, and a second unbind throws because target is nulled first.
 */
package com.elrivia.diagnostic.ui.detailpost;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivia.diagnostic.R;

public class EditPostActivity_ViewBinding implements Unbinder {
  private EditPostActivity target;

  @UiThread
  public EditPostActivity_ViewBinding(EditPostActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the requested
    // type.
    target.edContentEditMessage = Utils.findRequiredViewAsType(source, R.id.edContentEditMessage, "field 'edContentEditMessage'", EditText.class);
    target.frameLoading = Utils.findRequiredViewAsType(source, R.id.frameLoading, "field 'frameLoading'", FrameLayout.class);
    target.progressBar4 = Utils.findRequiredViewAsType(source, R.id.progressBar4, "field 'progressBar4'", ProgressBar.class);
    target.btnUpdateEditMessage = Utils.findRequiredViewAsType(source, R.id.btnUpdateEditMessage, "field 'btnUpdateEditMessage'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditPostActivity target = this.target;
    // A null target means unbind already ran; failing here stops fields of a reused activity being
    // cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edContentEditMessage = null;
    target.frameLoading = null;
    target.progressBar4 = null;
    target.btnUpdateEditMessage = null;
  }
}
