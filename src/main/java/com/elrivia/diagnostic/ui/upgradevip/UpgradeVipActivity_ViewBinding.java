/*
 * Binds and releases the views of UpgradeVipActivity. The constructor looks up the pager, tab
 * layout, accept button and close view by id in the given root and assigns them to the activity,
 * and unbind nulls all four.
 */
package com.elrivia.diagnostic.ui.upgradevip;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivia.diagnostic.R;
import com.google.android.material.tabs.TabLayout;

public class UpgradeVipActivity_ViewBinding implements Unbinder {
    private UpgradeVipActivity target;

    @UiThread
    public UpgradeVipActivity_ViewBinding(UpgradeVipActivity target, View source) {
        this.target = target;

        target.pagerUpgradeVip = Utils.findRequiredViewAsType(source, R.id.pagerUpgradeVip, "field 'pagerUpgradeVip'", ViewPager.class);
        target.tabUpgradeVip = Utils.findRequiredViewAsType(source, R.id.tabUpgradeVip, "field 'tabUpgradeVip'", TabLayout.class);
        target.btnAcceptUpgrade = Utils.findRequiredViewAsType(source, R.id.btnAcceptUpgrade, "field 'btnAcceptUpgrade'", Button.class);
        // The close view is fetched without a type check because its field is a plain View, while
        // the other three are cast to their declared types.
        target.btnClose = Utils.findRequiredView(source, R.id.btnClose, "field 'btnClose'");
    }

    @Override
    @CallSuper
    public void unbind() {
        UpgradeVipActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pagerUpgradeVip = null;
        target.tabUpgradeVip = null;
        target.btnAcceptUpgrade = null;
        target.btnClose = null;
    }
}
