/*
 * Connects TutorialFragment to its text view. The constructor finds the required view by id and
 * stores it in the fragment, and unbind nulls it again.
 */
package com.elrivia.diagnostic.ui.upgradevip;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivia.diagnostic.R;

public class TutorialFragment_ViewBinding implements Unbinder {
    private TutorialFragment target;

    @UiThread
    public TutorialFragment_ViewBinding(TutorialFragment target, View source) {
        this.target = target;

        target.tvContentTutorialUpgradeVip = Utils.findRequiredViewAsType(source, R.id.tvContentTutorialUpgradeVip, "field 'tvContentTutorialUpgradeVip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TutorialFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind fail at the check above rather than nulling
        // the field twice.
        this.target = null;

        target.tvContentTutorialUpgradeVip = null;
    }
}
