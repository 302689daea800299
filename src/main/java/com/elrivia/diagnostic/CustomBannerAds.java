package com.elrivia.diagnostic;

import android.content.Context;
import android.util.AttributeSet;

import com.unity3d.services.banners.UnityBanners;

/**
 * The banner bar of a screen, placed in its layout; the screen calls loadAd when its view is up
 * and destroy when it goes.
 */
public class CustomBannerAds extends AdView {

    public CustomBannerAds(Context context) {
        super(context);
    }

    public CustomBannerAds(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        // loaded by the screen, not on attach
    }

    @Override
    protected String failPreference() {
        return "bannerads_load_fail_at";
    }

    @Override
    public void destroy() {
        UnityBanners.destroy();
        super.destroy();
    }
}
