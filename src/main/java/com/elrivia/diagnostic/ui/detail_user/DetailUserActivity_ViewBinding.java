/*
 * Wires DetailUserActivity's annotated fields to views found by id in the given source view. It
 * also attaches a debounced click listener on the back view that calls setBtnBack. unbind reverses
 * this: it nulls every bound field, detaches the listener and marks the binding cleared, so a
 * second unbind throws.
 */
package com.elrivia.diagnostic.ui.detail_user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrivia.diagnostic.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class DetailUserActivity_ViewBinding implements Unbinder {
  private DetailUserActivity target;

  private View btnBackView;

  @UiThread
  public DetailUserActivity_ViewBinding(final DetailUserActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so layout ids and field types must stay in step.
    target.svAvatar = Utils.findRequiredViewAsType(source, R.id.svAvatar, "field 'svAvatar'", SimpleDraweeView.class);
    target.textView11 = Utils.findRequiredViewAsType(source, R.id.btnLogin, "field 'textView11'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'setBtnBack'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageView.class);
    // The back view is kept only so unbind can remove its click listener later.
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBtnBack();
      }
    });
    target.textView21 = Utils.findRequiredViewAsType(source, R.id.textView21, "field 'textView21'", TextView.class);
    target.textView22 = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'textView22'", TextView.class);
    target.textView24 = Utils.findRequiredViewAsType(source, R.id.textView24, "field 'textView24'", TextView.class);
    target.textView38 = Utils.findRequiredViewAsType(source, R.id.textView38, "field 'textView38'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailUserActivity target = this.target;
    // target doubles as the cleared flag: it is nulled before the fields, so a repeated unbind
    // fails here instead of touching stale state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.svAvatar = null;
    target.textView11 = null;
    target.btnBack = null;
    target.textView21 = null;
    target.textView22 = null;
    target.textView24 = null;
    target.textView38 = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
