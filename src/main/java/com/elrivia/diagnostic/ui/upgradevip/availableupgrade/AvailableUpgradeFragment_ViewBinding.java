/*
 * Connects the fragment's three annotated view fields to views found in an inflated layout, and
 * clears them again on unbind. The constructor looks up each id under the source view and casts it
 * to the field's type. unbind nulls the fields, which lets the fragment's null checks tell that
 * its view is gone.
 */
package com.elrivia.diagnostic.ui.upgradevip.availableupgrade;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.elrivia.diagnostic.R;

public class AvailableUpgradeFragment_ViewBinding implements Unbinder {
  private AvailableUpgradeFragment target;

  @UiThread
  public AvailableUpgradeFragment_ViewBinding(AvailableUpgradeFragment target, View source) {
    this.target = target;

    target.rcvContentAvalableUpgrade = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rcvContentAvalableUpgrade, "field 'rcvContentAvalableUpgrade'", RecyclerView.class);
    target.tvNoDataAvailableUpgrade = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvNoDataAvailableUpgrade, "field 'tvNoDataAvailableUpgrade'", TextView.class);
    target.tvTryAgainAvailableUpgrade = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvTryAgainAvailableUpgrade, "field 'tvTryAgainAvailableUpgrade'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AvailableUpgradeFragment target = this.target;
    // A second unbind throws here, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvContentAvalableUpgrade = null;
    target.tvNoDataAvailableUpgrade = null;
    target.tvTryAgainAvailableUpgrade = null;
  }
}
