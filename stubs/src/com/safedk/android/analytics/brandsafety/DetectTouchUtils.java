// Stand-in for SafeDK's brand-safety touch tracker (injected by the AppLovin SafeDK build plugin,
// not published). Records nothing.
package com.safedk.android.analytics.brandsafety;

import android.view.MotionEvent;

public class DetectTouchUtils {

    public static void activityOnTouch(String sdkPackage, MotionEvent event) {
    }
}
