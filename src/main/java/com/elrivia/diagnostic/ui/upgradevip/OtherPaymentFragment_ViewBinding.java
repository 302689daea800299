/*
 * Binds and releases the views of OtherPaymentFragment. The constructor finds each required view
 * in the inflated layout and assigns it to the fragment's fields, and unbind clears them again.
 */
package com.elrivia.diagnostic.ui.upgradevip;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivia.diagnostic.R;

public class OtherPaymentFragment_ViewBinding implements Unbinder {
    private OtherPaymentFragment target;

    @UiThread
    public OtherPaymentFragment_ViewBinding(OtherPaymentFragment target, View source) {
        this.target = target;

        target.tvContentOrtherPayment = Utils.findRequiredViewAsType(source, R.id.tvContentOrtherPayment, "field 'tvContentOrtherPayment'", TextView.class);
        target.tvContactUsUpgradeVip = Utils.findRequiredView(source, R.id.tvContactUsUpgradeVip, "field 'tvContactUsUpgradeVip'");
    }

    @Override
    @CallSuper
    public void unbind() {
        OtherPaymentFragment target = this.target;
        // A second unbind call finds target already null and fails here. That is why onDestroyView
        // drops its Unbinder after using it once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvContentOrtherPayment = null;
        target.tvContactUsUpgradeVip = null;
    }
}
