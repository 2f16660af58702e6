package com.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String getStringFromTimestamp(long millis, String format) {
        return new SimpleDateFormat(format, Locale.US).format(new Date(millis));
    }

    public static Date getDateFromString(String value, String format) {
        try {
            return new SimpleDateFormat(format, Locale.US).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getStringFromDate(Date date, String format) {
        return date == null ? "" : new SimpleDateFormat(format, Locale.US).format(date);
    }

    /** The value in another format; the value itself when it does not match fromFormat. */
    public static String convertDateFormat(String value, String fromFormat, String toFormat) {
        Date date = value == null ? null : getDateFromString(value, fromFormat);
        return date == null ? value : getStringFromDate(date, toFormat);
    }

    /** Whether the first yyyy-MM-dd date is on or before the second. */
    public static boolean CheckDates(String first, String second) {
        Date d1 = getDateFromString(first, "yyyy-MM-dd");
        Date d2 = getDateFromString(second, "yyyy-MM-dd");
        return d1 != null && d2 != null && !d1.after(d2);
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** Last month, 1 to 12. */
    public static int getLastMonth() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -1);
        return cal.get(Calendar.MONTH) + 1;
    }

    /** Next month, 1 to 12. */
    public static int getNextMonth() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, 1);
        return cal.get(Calendar.MONTH) + 1;
    }
}
