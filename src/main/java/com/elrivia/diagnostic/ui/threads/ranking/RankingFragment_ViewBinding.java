/*
 * Connects RankingFragment's annotated view fields to the views of an inflated layout and clears
 * them again. The constructor looks up each id in the source view and casts it to the field's
 * type. unbind sets every field back to null so the fragment no longer holds the views. It works
 * only once: the first call drops the target, and a second call throws IllegalStateException.
 */
package com.elrivia.diagnostic.ui.threads.ranking;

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

public class RankingFragment_ViewBinding implements Unbinder {
  private RankingFragment target;

  @UiThread
  public RankingFragment_ViewBinding(RankingFragment target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view there has another type; the quoted
    // field name is used in that error.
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
    RankingFragment target = this.target;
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
