/*
 * Parses text into a Date with a SimpleDateFormat pattern, returning null instead of throwing when
 * parsing fails.
 */
package com.elrivia.diagnostic.data.installer;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    public static Date parseDate(String dateText, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = sdf.parse(dateText);
        } catch (Exception e) {
        }
        return date;
    }
}
