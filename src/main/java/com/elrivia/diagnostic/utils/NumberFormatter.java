package com.elrivia.diagnostic.utils;

import java.util.Locale;

/**
 * Short counts for list rows: 999 stays "999", 1,250 becomes "1.2K", 3,400,000 becomes "3.4M".
 */
public class NumberFormatter {

    public static String format(int count) {
        return formatCount(count);
    }

    public static String formatCount(long count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        if (count < 1000000) {
            return shorten(count / 1000d, "K");
        }
        if (count < 1000000000) {
            return shorten(count / 1000000d, "M");
        }
        return shorten(count / 1000000000d, "B");
    }

    // One decimal, rounded down, and ".0" dropped: 1.0K shows as "1K".
    private static String shorten(double value, String unit) {
        double rounded = Math.floor(value * 10) / 10;
        if (rounded == Math.floor(rounded)) {
            return String.format(Locale.US, "%d%s", (long) rounded, unit);
        }
        return String.format(Locale.US, "%.1f%s", rounded, unit);
    }
}
