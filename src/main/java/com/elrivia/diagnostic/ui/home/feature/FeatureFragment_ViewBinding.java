/*
 * Sets each @BindView field of a FeatureFragment to the view with the matching id inside the
 * inflated layout, and clears those fields again on unbind. The fragment keeps this instance as
 * its Unbinder from onCreateView until onDestroyView.
 */
package com.elrivia.diagnostic.ui.home.feature;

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

public class FeatureFragment_ViewBinding implements Unbinder {
  private FeatureFragment target;

  @UiThread
  public FeatureFragment_ViewBinding(FeatureFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if the id is missing from the layout or has
    // another view type, naming the quoted field in its message.
    target.swipeDiscover = Utils.findRequiredViewAsType(source, R.id.swipeDiscover, "field 'swipeDiscover'", SwipeRefreshLayout.class);
    target.rcvDiscover = Utils.findRequiredViewAsType(source, R.id.rcvDiscover, "field 'rcvDiscover'", RecyclerView.class);
    target.loadmoreDiscover = Utils.findRequiredViewAsType(source, R.id.loadmoreDiscover, "field 'loadmoreDiscover'", LinearLayout.class);
    target.progressBar3 = Utils.findRequiredViewAsType(source, R.id.progressBar3, "field 'progressBar3'", ProgressBar.class);
    target.textView50 = Utils.findRequiredViewAsType(source, R.id.textView50, "field 'textView50'", TextView.class);
    target.tvNoDataDiscover = Utils.findRequiredViewAsType(source, R.id.tvNoDataDiscover, "field 'tvNoDataDiscover'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeatureFragment target = this.target;
    // A second unbind throws, since the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeDiscover = null;
    target.rcvDiscover = null;
    target.loadmoreDiscover = null;
    target.progressBar3 = null;
    target.textView50 = null;
    target.tvNoDataDiscover = null;
  }
}
