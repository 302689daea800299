package com.elrivia.diagnostic;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.elrivia.diagnostic.utils.AdConfigManager;
import com.elrivia.diagnostic.utils.AppPreferences;
import com.unity3d.ads.UnityAds;

import java.util.Locale;

/**
 * Base of the app's activities: full-screen (interstitial) ads between a tap and what it opens,
 * the app language and the colour theme. The ad network is the one AdConfigManager picked from
 * the app config; when no ad is loaded, or ads are paused or removed, the flow goes on at once
 * through onInterstitialClosed.
 */
public abstract class BaseInterstitialActivity extends AppCompatActivity {

    private static final int NETWORK_UNITY = 1;
    private static final String INTERSTITIAL_PLACEMENT = "video";

    /**
     * Set before super.onCreate by screens that must show no interstitial (the splash).
     */
    protected boolean adsPaused;

    private boolean interstitialShowing;
    private boolean interstitialOnResume;
    private boolean resumed;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        String language = AppPreferences.getInstance().getString("language_current");
        if (language != null && !language.equals(getCurrentLocale().getLanguage())) {
            applyLocale(new Locale(language));
        }
        super.onCreate(savedInstanceState);
        String theme = AppPreferences.getInstance().getString("theme_current");
        if ("ic_theme_blue".equals(theme)) getTheme().applyStyle(R.style.ThemeBlue, true);
        else if ("ic_theme_green".equals(theme)) getTheme().applyStyle(R.style.ThemeGreen, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (interstitialShowing) {
            // The ad covered this screen; coming back means it was closed.
            interstitialShowing = false;
            onInterstitialClosed();
        } else if (interstitialOnResume) {
            interstitialOnResume = false;
            showInterstitial();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * Picks the ad network for this screen from the app config, once the screen is up.
     */
    protected void onDelayedStart() {
        AdConfigManager.getInstance().loadAds(this);
    }

    /**
     * Shows an interstitial if one is loaded; onInterstitialClosed runs when it is closed, or at
     * once when none is shown.
     */
    public void showInterstitial() {
        if (adsPaused || App.isAdsRemoved() || !App.getInstance().isAdsEnabled() || !isInterstitialReady()) {
            if (!adsPaused) {
                AppPreferences.getInstance().putLong("inter_load_fail_at", System.currentTimeMillis());
            }
            onInterstitialClosed();
            return;
        }
        interstitialShowing = true;
        UnityAds.show(this, INTERSTITIAL_PLACEMENT);
    }

    public void showInterstitialAd() {
        showInterstitial();
    }

    /**
     * Shows the interstitial now if this screen is in front, else when it next comes to the front
     * (after a permission screen, for example).
     */
    public void showInterstitialOnResume() {
        if (resumed) {
            showInterstitial();
        } else {
            interstitialOnResume = true;
        }
    }

    private boolean isInterstitialReady() {
        // Unity is the only ad SDK in the app; the other networks have nothing to show.
        return AdConfigManager.getInstance().getSelectedNetwork() == NETWORK_UNITY && UnityAds.isReady(INTERSTITIAL_PLACEMENT);
    }

    /**
     * Runs after the interstitial (or in place of it); opens what the tap asked for.
     */
    protected void onInterstitialClosed() {
        openPendingUrl();
    }

    /**
     * Opens the link a screen kept back for after the interstitial; none here.
     */
    protected void openPendingUrl() {
    }

    public Locale getCurrentLocale() {
        Configuration configuration = getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return configuration.getLocales().get(0);
        }
        return configuration.locale;
    }

    /**
     * Switches the app to the language code, keeps it in "language_current" and rebuilds the
     * screen in it.
     */
    public void changeLanguage(String code) {
        AppPreferences.getInstance().putString("language_current", code);
        applyLocale(new Locale(code));
        recreate();
    }

    private void applyLocale(Locale locale) {
        Locale.setDefault(locale);
        Configuration configuration = getResources().getConfiguration();
        configuration.setLocale(locale);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }
}
