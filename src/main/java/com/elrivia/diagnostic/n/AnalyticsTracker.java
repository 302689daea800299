/*
 * Logs two kinds of Firebase Analytics events, ad shows and link clicks, each with a bundle of
 * string parameters. Both methods catch any Exception and print its stack trace, so a failure
 * while logging does not reach the caller.
 */
package com.elrivia.diagnostic.n;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsTracker {
    public static void trackAdsShow(Context context, String appId, String typeAds) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("type_ads", typeAds);
            bundle.putString("appId", appId);
            // The event name is made by appending typeAds, so each ad type logs as its own event;
            // for typeAds "Banner" the name is "AdsShowBanner".
            FirebaseAnalytics.getInstance(context).logEvent("AdsShow" + typeAds, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackLinkClick(Context context, String hostType, String hostName) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("host_name", hostName);
            bundle.putString("host_type", hostType);
            // Unlike ad shows, every link click uses the one fixed event name, and the host values
            // go only into the parameters.
            FirebaseAnalytics.getInstance(context).logEvent("click_link", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
