/*
 * Binds and releases the three views of PayUpgradeFragment. The constructor looks up the list, the
 * no-data label and the try-again label by id and stores them in the fragment, and unbind sets
 * them back to null.
 */
package com.elrivia.diagnostic.ui.upgradevip;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivia.diagnostic.R;

public class PayUpgradeFragment_ViewBinding implements Unbinder {
    private PayUpgradeFragment target;

    @UiThread
    public PayUpgradeFragment_ViewBinding(PayUpgradeFragment target, View source) {
        this.target = target;

        // Each lookup is required, so a layout missing one of these ids, or holding a view of
        // another type, fails here instead of leaving a null field.
        target.rcvContentAvalableUpgrade = Utils.findRequiredViewAsType(source, R.id.rcvContentAvalableUpgrade, "field 'rcvContentAvalableUpgrade'", RecyclerView.class);
        target.tvNoDataAvailableUpgrade = Utils.findRequiredViewAsType(source, R.id.tvNoDataAvailableUpgrade, "field 'tvNoDataAvailableUpgrade'", TextView.class);
        target.tvTryAgainAvailableUpgrade = Utils.findRequiredViewAsType(source, R.id.tvTryAgainAvailableUpgrade, "field 'tvTryAgainAvailableUpgrade'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PayUpgradeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcvContentAvalableUpgrade = null;
        target.tvNoDataAvailableUpgrade = null;
        target.tvTryAgainAvailableUpgrade = null;
    }
}
