/*
 * Wires the bound fields of AppManagerActivity and its two click handlers to views under the given
 * root, and undoes both on unbind. The back button is both a field and a click target, so it is
 * looked up once and then cast. The title view is only a click target and is kept just so its
 * listener can be removed later. Clicks pass through a debouncing listener, which drops rapid
 * repeat taps.
 */
package com.elrivia.diagnostic.ui.app_manager;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrivia.diagnostic.CustomBannerAds;
import com.elrivia.diagnostic.R;
import com.google.android.material.tabs.TabLayout;

public class AppManagerActivity_ViewBinding implements Unbinder {
	private AppManagerActivity target;

	private View backButtonView;
	private View titleView;

	@UiThread
	public AppManagerActivity_ViewBinding(AppManagerActivity target, View source) {
		this.target = target;

		View view;
		// The label names both uses of this view, so a failed lookup reports the field and the
		// method.
		view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'setBtnBack'");
		target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", RelativeLayout.class);
		backButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.setBtnBack();
			}
		});
		target.tlHome = Utils.findRequiredViewAsType(source, R.id.tlHome, "field 'tlHome'", TabLayout.class);
		target.vpHome = Utils.findRequiredViewAsType(source, R.id.vpHome, "field 'vpHome'", ViewPager.class);
		target.banner = Utils.findRequiredViewAsType(source, R.id.adView, "field 'banner'", CustomBannerAds.class);
		view = Utils.findRequiredView(source, R.id.title, "method 'testBaner'");
		titleView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.testBaner();
			}
		});
	}

	@CallSuper
	@Override
	public void unbind() {
		AppManagerActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.btnBack = null;
		target.tlHome = null;
		target.vpHome = null;
		target.banner = null;

		// Removing the listeners means the views no longer reach the activity through them after
		// unbind.
		backButtonView.setOnClickListener(null);
		backButtonView = null;
		titleView.setOnClickListener(null);
		titleView = null;
	}
}
