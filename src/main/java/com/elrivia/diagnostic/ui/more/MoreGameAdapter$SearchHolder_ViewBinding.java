/*
 * Copies nine views of an inflated search row into a SearchHolder's fields, and later releases
 * them. The constructor finds each view by id inside the given source view and casts it to the
 * field's type. unbind sets every field to null and forgets the holder, so it can succeed only
 * once per binding object.
 */
package com.elrivia.diagnostic.ui.more;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivia.diagnostic.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MoreGameAdapter$SearchHolder_ViewBinding implements Unbinder {
  private MoreGameAdapter.SearchHolder target;

  @UiThread
  public MoreGameAdapter$SearchHolder_ViewBinding(MoreGameAdapter.SearchHolder target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws when the id is absent from the source or the
    // view has another type; the quoted field name goes into that error message.
    target.simpleDraweeView = Utils.findRequiredViewAsType(source, R.id.simpleDraweeView, "field 'simpleDraweeView'", SimpleDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    target.btnDowload = Utils.findRequiredViewAsType(source, R.id.btnDowload, "field 'btnDowload'", TextView.class);
    target.view_Feature = Utils.findRequiredViewAsType(source, R.id.view_Feature, "field 'view_Feature'", LinearLayout.class);
    target.textView4 = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'textView4'", TextView.class);
    target.textView5 = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'textView5'", TextView.class);
    target.tvCreatorName = Utils.findRequiredViewAsType(source, R.id.tvCreatorName, "field 'tvCreatorName'", TextView.class);
    target.svViewWarning = Utils.findRequiredViewAsType(source, R.id.svViewWarning, "field 'svViewWarning'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreGameAdapter.SearchHolder target = this.target;
    // A second unbind lands here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder is detached before its fields are cleared, so an unbind that fails partway cannot
    // be repeated on the same holder.
    this.target = null;

    target.simpleDraweeView = null;
    target.tvTitle = null;
    target.tvVersion = null;
    target.btnDowload = null;
    target.view_Feature = null;
    target.textView4 = null;
    target.textView5 = null;
    target.tvCreatorName = null;
    target.svViewWarning = null;
  }
}
