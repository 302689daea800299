/*
 * Binds DetailItemFragment's single list field by id and nulls it on unbind; the constructor
 * throws if the view is missing or of another type.
 */
package com.elrivia.diagnostic.ui.detail.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivia.diagnostic.R;

public class DetailItemFragment_ViewBinding implements Unbinder {
    private DetailItemFragment target;

    @UiThread
    public DetailItemFragment_ViewBinding(DetailItemFragment target, View view) {
        this.target = target;
        target.rcvList = Utils.findRequiredViewAsType(view, R.id.rcvList, "field 'rcvList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind finds target already null and throws.
        DetailItemFragment target = this.target;
        if (target != null) {
            this.target = null;
            target.rcvList = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
