/*
 * Connects AppUpdateFragment's six view fields to the views in the inflated layout, finding each
 * one by id and casting it to the field's type, and unbind sets them all back to null. The
 * fragment creates it through ButterKnife.bind in onCreateView and calls unbind in onDestroyView,
 * after which the fragment's null checks find empty fields.
 */
package com.elrivia.diagnostic.ui.home.appnewupdate;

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

public class AppUpdateFragment_ViewBinding implements Unbinder {
    private AppUpdateFragment target;

    @UiThread
    public AppUpdateFragment_ViewBinding(AppUpdateFragment target, View source) {
        this.target = target;

        // Throws if the layout lacks this id or the view has another type, naming the field in the
        // message; later lookups do not run after a failure.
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
        AppUpdateFragment target = this.target;
        // A second unbind throws here, which is why the fragment sets its Unbinder to null after
        // the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the views of the destroyed layout be collected while the
        // fragment itself lives on.
        target.swipeDiscover = null;
        target.rcvDiscover = null;
        target.loadmoreDiscover = null;
        target.progressBar3 = null;
        target.textView50 = null;
        target.tvNoDataDiscover = null;
    }
}
