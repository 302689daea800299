/*
 * Fills and clears GameNewFragment's view fields for ButterKnife. The constructor looks up each of
 * the six views in the inflated layout and stores it in the matching fragment field, and unbind
 * sets all six back to null.
 */
package com.elrivia.diagnostic.ui.home.gamenewupdate;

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

public class GameNewFragment_ViewBinding implements Unbinder {
  private GameNewFragment target;

  @UiThread
  public GameNewFragment_ViewBinding(GameNewFragment target, View source) {
    this.target = target;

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
    GameNewFragment target = this.target;
    // A second unbind throws, which is why the fragment sets its Unbinder to null after the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later unbind call hits the check above.
    this.target = null;

    target.swipeDiscover = null;
    target.rcvDiscover = null;
    target.loadmoreDiscover = null;
    target.progressBar3 = null;
    target.textView50 = null;
    target.tvNoDataDiscover = null;
  }
}
