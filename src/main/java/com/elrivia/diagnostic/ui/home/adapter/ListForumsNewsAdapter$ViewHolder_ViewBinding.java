/*
 * Binds the three text views of a forum news row by looking each id up in the given row view and
 * casting it, and clears them again on unbind. The constructor must run first, and unbind may run
 * only once per binding object.
 */
package com.elrivia.diagnostic.ui.home.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivia.diagnostic.R;

public class ListForumsNewsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ListForumsNewsAdapter.ViewHolder target;

  @UiThread
  public ListForumsNewsAdapter$ViewHolder_ViewBinding(ListForumsNewsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.textView39 = Utils.findRequiredViewAsType(source, R.id.textView39, "field 'textView39'", TextView.class);
    target.textView41 = Utils.findRequiredViewAsType(source, R.id.textView41, "field 'textView41'", TextView.class);
    target.textView43 = Utils.findRequiredViewAsType(source, R.id.textView43, "field 'textView43'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListForumsNewsAdapter.ViewHolder target = this.target;
    // Any later unbind call finds target null here and throws, so each binding is cleared exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView39 = null;
    target.textView41 = null;
    target.textView43 = null;
  }
}
