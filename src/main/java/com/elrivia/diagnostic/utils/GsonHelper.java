/*
 * Builds a Gson that handles Date through WcfCalendarDeserializer in both directions. Reading
 * tries an ISO 8601 parse in the device's default zone, then falls back to the "yyyy-MM-dd
 * HH:mm:ss" pattern, and yields null if both fail. Writing uses the shared dateFormat pattern,
 * with milliseconds and no zone.
 */
package com.elrivia.diagnostic.utils;

import com.elrivia.diagnostic.data.installer.DateUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.joda.time.format.ISODateTimeFormat;

public class GsonHelper {

    /**
     * Read on every format call, so changing it alters all later output.
     */
    public static String dateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS";

    public static Gson createGson() {
        GsonBuilder gson = new GsonBuilder();
        // The adapter implements both JsonSerializer and JsonDeserializer, so this one
        // registration covers reading and writing.
        gson.registerTypeAdapter(Date.class, new WcfCalendarDeserializer());
        return gson.create();
    }

    public static class WcfCalendarDeserializer implements JsonDeserializer<Date>, JsonSerializer<Date> {

        public static String format2(Date date) {
            return formatWithZone(date, false);
        }

        public static String formatWithZone(Date date, boolean timeZone) {
            if (date == null) return null;
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            String result = sdf.format(date);
            // Appends the text after the first "+" in the default zone's short name, so a name
            // like GMT+07:00 adds "+07:00". A name without "+" makes t[1] throw; that is caught,
            // and the date is returned without a zone.
            if (timeZone) {
                try {
                    String timeZoneOffset = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
                    String[] t = timeZoneOffset.split("\\+");
                    timeZoneOffset = t[1];
                    result += "+" + timeZoneOffset;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }


        @Override
        public Date deserialize(JsonElement json, Type typeOf, JsonDeserializationContext context) throws JsonParseException {
            try {
                String date = json.getAsString();
                // An empty string yields null without trying the fallback.
                if (date != null && date.length() > 0) {
                    return ISODateTimeFormat.dateTimeParser().withZone(DateTimeZone.getDefault()).parseDateTime(date).toDate();
                }
                return null;
            } catch (Exception e) {
                try {
                    // Reached when the ISO parse throws; if this parse fails too, the result is
                    // null rather than an error.
                    return DateUtils.parseDate(json.getAsString(), "yyyy-MM-dd HH:mm:ss");
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return null;
                }
            }
        }

        @Override
        public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
            // Always written without a zone, since format2 passes false.
            return new JsonPrimitive(format2(src));
        }


    }

}
