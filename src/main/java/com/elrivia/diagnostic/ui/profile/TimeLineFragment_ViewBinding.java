/*
 * Fills the timeline fragment's eight view fields from its inflated layout and clears them again
 * on unbind. The fragment obtains this binding through ButterKnife.bind in onViewCreated and calls
 * unbind in onDestroyView. Between those two points the fields are non-null, and afterwards they
 * are null, which is why the fragment's presenter callbacks check fields such as rvList before
 * using them.
 */
package com.elrivia.diagnostic.ui.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivia.diagnostic.R;

public class TimeLineFragment_ViewBinding implements Unbinder {
  private TimeLineFragment target;

  @UiThread
  public TimeLineFragment_ViewBinding(TimeLineFragment target, View source) {
    this.target = target;

    target.tvNoDataTimeline = Utils.findRequiredViewAsType(source, R.id.tvNoDataTimeline, "field 'tvNoDataTimeline'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
    // Bound as a plain View with no type check, since the fragment only toggles its visibility.
    target.layoutLoadingTimeline = Utils.findRequiredView(source, R.id.layoutLoadingTimeline, "field 'layoutLoadingTimeline'");
    target.layoutInsertTimeline = Utils.findRequiredViewAsType(source, R.id.layoutInsertTimeline, "field 'layoutInsertTimeline'", RelativeLayout.class);
    target.btnSendTimeline = Utils.findRequiredViewAsType(source, R.id.btnSendTimeline, "field 'btnSendTimeline'", ImageView.class);
    target.tvLoginTimeline = Utils.findRequiredViewAsType(source, R.id.tvLoginTimeline, "field 'tvLoginTimeline'", TextView.class);
    target.edContentReplytimeline = Utils.findRequiredViewAsType(source, R.id.edContentReplytimeline, "field 'edContentReplytimeline'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeLineFragment target = this.target;
    // Throws if called a second time, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNoDataTimeline = null;
    target.swipeRefreshLayout = null;
    target.rvList = null;
    target.layoutLoadingTimeline = null;
    target.layoutInsertTimeline = null;
    target.btnSendTimeline = null;
    target.tvLoginTimeline = null;
    target.edContentReplytimeline = null;
  }
}
