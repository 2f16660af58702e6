/*
 * Converts XMPP timestamp text into a Joda DateTime by cutting off fractional seconds, appending a
 * "+00" offset and parsing with offset-aware patterns. XMPP_DATE_FORMAT is the pattern callers use
 * to print dates in logs.
 */
package com.welvelix.utils;

import android.text.TextUtils;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class XmppDateUtil {

    public static final String XMPP_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    public static String formatDT_Mls = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    private static String formatDT_noMls = "yyyy-MM-dd'T'HH:mm:ssZ";

    /**
     * Returns null for null or empty input, or when neither pattern parses.
     */
    public static DateTime getDateTimeFromOffSet(String dateString) {
        DateTime dt = null;
        if(TextUtils.isEmpty(dateString)){
            return null;
        }

        // drop the fractional part and read the rest as UTC
        String[] arrStr = dateString.split("\\.");
        String string = arrStr[0] + "+00";
        try {
            DateTimeFormatter inputFormatter = DateTimeFormat.forPattern(formatDT_Mls);
            dt = inputFormatter.parseDateTime(string);
        } catch (Exception e) {
            try {
                // Fallback pattern without milliseconds; if it fails too, the error is swallowed
                // and dt stays null.
                DateTimeFormatter inputFormatter = DateTimeFormat.forPattern(formatDT_noMls);
                dt = inputFormatter.parseDateTime(string);
            } catch (Exception e1) {
            }
        }
        return dt;
    }
}
