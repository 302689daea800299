// Stand-in for Unity Ads 3.x (com.unity3d.services.banners.UnityBanners), which Maven Central does
// not serve. No ad SDK is present, so no banner is ever loaded or shown.
package com.unity3d.services.banners;

import android.app.Activity;
import android.util.Log;

public final class UnityBanners {

    private UnityBanners() {
    }

    public static void loadBanner(Activity activity, String placementId) {
        Log.d("UnityBanners", "No banner loaded for placement " + placementId);
    }

    public static void destroy() {
    }
}
