// Stand-in for Unity Ads 3.x (com.unity3d.ads.UnityAds), which Maven Central does not serve.
// No ad SDK is present, so no ad is ever ready and show displays nothing.
package com.unity3d.ads;

import android.app.Activity;
import android.util.Log;

public final class UnityAds {

    private UnityAds() {
    }

    /**
     * Whether an ad is loaded for the placement; with no SDK behind it, never.
     */
    public static boolean isReady(String placementId) {
        return false;
    }

    public static void show(Activity activity, String placementId) {
        Log.d("UnityAds", "No ad ready for placement " + placementId);
    }
}
