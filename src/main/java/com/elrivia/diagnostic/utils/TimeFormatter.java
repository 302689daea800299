package com.elrivia.diagnostic.utils;

import android.content.Context;
import android.text.format.DateUtils;

/**
 * Times of posts, alerts and profiles (given in milliseconds) as text relative to now:
 * "5 minutes ago", "2 days ago"; older than a week shows the date.
 */
public class TimeFormatter {

    public static String format(long millis) {
        return formatTime(millis);
    }

    public static String formatTime(long millis) {
        return DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    public static CharSequence formatTime(Context context, long millis) {
        return DateUtils.getRelativeTimeSpanString(context, millis);
    }
}
