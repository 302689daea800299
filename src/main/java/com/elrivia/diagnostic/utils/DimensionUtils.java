package com.elrivia.diagnostic.utils;

import android.content.res.Resources;

/**
 * dp to pixels by the screen density, for code that has no Context at hand.
 */
public class DimensionUtils {

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
