package com.elrivia.diagnostic;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.elrivia.diagnostic.utils.AdConfigManager;
import com.elrivia.diagnostic.utils.AppPreferences;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.UnityBanners;

/**
 * An ad slot in a screen or a list. It asks the network AdConfigManager picked for an ad when it
 * is attached, and stays hidden unless one is loaded (always, when ads are removed or off).
 */
public class AdView extends FrameLayout {

    static final int NETWORK_UNITY = 1;
    static final String BANNER_PLACEMENT = "banner";

    /**
     * The ad format the slot asks for, as the list that holds it chose (0-5).
     */
    protected int typeAds;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setTypeAds(int typeAds) {
        this.typeAds = typeAds;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        loadAd();
    }

    /**
     * The preference that keeps the time of the last failed load for this kind of slot.
     */
    protected String failPreference() {
        return "nativeads_load_fail_at";
    }

    public void loadAd() {
        if (App.isAdsRemoved() || !App.getInstance().isAdsEnabled()) {
            setVisibility(GONE);
            return;
        }
        AdConfigManager.getInstance().loadAds(getContext());
        Activity activity = findActivity();
        // Unity is the only ad SDK in the app; the other networks have nothing to load.
        if (activity != null && AdConfigManager.getInstance().getSelectedNetwork() == NETWORK_UNITY && UnityAds.isReady(BANNER_PLACEMENT)) {
            UnityBanners.loadBanner(activity, BANNER_PLACEMENT);
            setVisibility(VISIBLE);
        } else {
            AppPreferences.getInstance().putLong(failPreference(), System.currentTimeMillis());
            setVisibility(GONE);
        }
    }

    public void destroy() {
        removeAllViews();
        setVisibility(GONE);
    }

    private Activity findActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
