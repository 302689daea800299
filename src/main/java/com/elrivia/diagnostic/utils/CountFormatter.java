package com.elrivia.diagnostic.utils;

/**
 * Short counts for profile and detail rows, the same form as {@link NumberFormatter}.
 */
public class CountFormatter {

    public static String format(long count) {
        return NumberFormatter.formatCount(count);
    }
}
