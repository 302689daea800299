package com.elrivia.diagnostic.utils;

import android.app.Activity;
import android.view.View;

import com.elrivia.diagnostic.data.installer.ApkInfo;
import com.thekhaeng.pushdownanim.PushDownAnim;

/**
 * Click wiring for buttons and list rows: each view gets the listener and a short press-down
 * animation. The several names are the ones the screens call; they do the same.
 */
public class ClickUtils {

    public static void setOnClick(View.OnClickListener listener, View... views) {
        for (View view : views) {
            PushDownAnim.setPushDownAnimTo(view).setOnClickListener(listener);
        }
    }

    public static void setClick(View.OnClickListener listener, View... views) {
        setOnClick(listener, views);
    }

    public static void setClickListener(View.OnClickListener listener, View... views) {
        setOnClick(listener, views);
    }

    public static void setOnClickListener(View.OnClickListener listener, View... views) {
        setOnClick(listener, views);
    }

    public static void setOnClickListeners(View.OnClickListener listener, View... views) {
        setOnClick(listener, views);
    }

    /**
     * Called right after a screen (search) was started from a header click: the new screen fades
     * in over the current one.
     */
    public static void handleClick(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void registerClick(Activity activity) {
        handleClick(activity);
    }

    public static void onActivityStarted(Activity activity) {
        handleClick(activity);
    }

    public static void onActivityLaunched(Activity activity) {
        handleClick(activity);
    }

    public static String formatCount(int count) {
        return NumberFormatter.formatCount(count);
    }

    public static String formatSize(long size) {
        return ApkInfo.formatSize(size);
    }
}
