/*
 * Formats and parses dates for display and for server strings, converts between local and GMT
 * wall-clock times, and picks localized month names. A private static Calendar is shared state:
 * getDateForWeb(), getFullDate and convertGMTtoLocal read it, and setCalendar replaces it. Each
 * SimpleDateFormat is created inside the call that uses it, in the default locale, so no formatter
 * is shared between calls. Parse failures are printed and answered with a fallback that differs by
 * method: null or the current time.
 */
package com.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateHelper {

    private static final String RFC_BASE = "yyyy-MM-dd HH:mm:ss";
    public static final String RFC_USA = "EEE MMM dd yyyy hh:mm a";
    public static final String RFC_BASE1 = "yyyy-MM-dd";
    public static final String RFC_USA_1 = "MMM dd, yyyy hh:mm a";
    public static final String RFC_USA_2 = "EEE, MMM dd, yyyy hh:mm a";
    public static final String RFC_BIRHDAY = "MMMM dd yyyy";
    public static final String RFC_CONVERSATION = "MMM dd, yyyy hh:mm a";
    public static final String RFC_FEED = "MMM dd, hh:mma";
    public static final String RFC_RESPOND_TIME = "MMMM dd, hh:mma";
    public static final String RFC_RESPOND_DATE = "MMMM dd";
    private static final String RFC_1 = "yyyy-MM-dd hh:mm a";

    public static final String[] MONTH = {"Jan", "Feb", "Mar", "Apr", "May", "June", "July",
            "Aug", "Sept", "Oct", "Nov", "Dec"};
    public static final String[] DAY = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    private static final int COLOR_GRAY = 0xff7c7c7c;
    /**
     * Created once at class load. Until setCalendar replaces it, it holds that moment and the
     * default zone of that time, so getDateForWeb() and getFullDate report the load-time date, not
     * the current one.
     */
    private static Calendar calendar = Calendar.getInstance();

    public static void setCalendar(Calendar today) {
        calendar = today;
    }

    /**
     * mon is zero-based, as Calendar.MONTH expects, so 0 is January. Vietnamese and Korean get the
     * full month name, since four or more M letters select the long form. Other languages get the
     * three-letter short form.
     */
    public static String getMonth(int mon) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MONTH, mon);
        final String lang = Locale.getDefault().getLanguage();
        if (lang.equals("vi"))
            return getCurrentDate(cal, "MMMMMM");
        else if (lang.equals("ko"))
            return getCurrentDate(cal, "MMMMMM");
        else
            return getCurrentDate(cal, "MMM");
    }

    public static String getDateForWheel(Calendar cal) {
        Date date = cal.getTime();
        // Uses the fixed English arrays instead of the locale. Date.getDay is 0 for Sunday and
        // getMonth is zero-based, so a Tuesday in June, day 4, reads "Tue June 4".
        String s = DAY[date.getDay()] + " " + MONTH[date.getMonth()] + " " + date.getDate();
        return s;
    }

    /**
     * Reads the shared calendar. Fields are not zero-padded, so month 3 and day 5 come out as
     * -3-5.
     */
    public static String getDateForWeb() {
        // year-month-day
        String rs = String.format("%d-%d-%d", calendar.get(Calendar.YEAR),
                (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH));
        return rs;
    }

    public static String getDateForWeb(Calendar cal) {
        // %20 is a URL-encoded space, so the string can go into a query as is. Hour and minute are
        // unpadded and seconds are always 00, for example 9:5:00.
        String rs = (cal.get(Calendar.YEAR)) + "-"
                + (cal.get(Calendar.MONTH) + 1) + "-"
                + cal.get(Calendar.DAY_OF_MONTH) + "%20"
                + cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE) + ":" + "00";
        return rs;
    }

    public static String getDateForPost(Calendar cal) {
        return parse(cal.getTime(), RFC_1);
    }

    public static String getDateForPosting(Calendar cal) {
        // The same URL-ready form as above, but with the calendar's real seconds.
        String rs = (cal.get(Calendar.YEAR)) + "-"
                + (cal.get(Calendar.MONTH) + 1) + "-"
                + cal.get(Calendar.DAY_OF_MONTH) + "%20"
                + cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND);
        return rs;
    }

    public static String getDateForPosted(Calendar cal) {
        return getConversationTimeFormat(cal);
    }

    /**
     * Gives day/month/year, then a 12-hour clock with a.m. or p.m. Calendar.HOUR reads 0 at
     * midnight and noon and is shown as 12, and minutes are padded to two digits, so 00:07 gives
     * 12:07 a.m.
     */
    public static String getDateForUpdateList(Calendar cal) {
        String am = "a.m.";
        if (cal.get(Calendar.AM_PM) > 0)
            am = "p.m.";

        String rs = cal.get(Calendar.DAY_OF_MONTH) + "/" + (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.YEAR) + " "
                + (cal.get(Calendar.HOUR) == 0 ? 12 : cal.get(Calendar.HOUR)) + ":" + String.format("%02d", cal.get(Calendar.MINUTE)) + " " + am;
        return rs;
    }

    public static String getFullDateUI(Calendar cal) {

        String am = "AM";
        if (cal.get(Calendar.AM_PM) > 0) {
            am = "PM";
        }
        Date date = cal.getTime();
        // Hour and minute are unpadded and hour 0 is not mapped to 12, so 21:05 gives 9:5 PM.
        // getYear counts from 1900, hence the +1900.
        String s = String.format("%s, %s %s, %s  %s:%s %s",
                DAY[date.getDay()], MONTH[date.getMonth()],
                String.valueOf(cal.get(Calendar.DAY_OF_MONTH)),
                String.valueOf((cal.getTime().getYear() + 1900)),
                String.valueOf(cal.get(Calendar.HOUR)),
                String.valueOf(cal.get(Calendar.MINUTE)), am);
        return s;
    }

    public static String getDateFormatForChatPublic() {
        Calendar cal = Calendar.getInstance();
        String rs = parse(cal.getTime(), RFC_USA_1);
        return rs;
    }

    public static String getDateFormatForChatPublic(String dateGMT) {
        Calendar cal = convertGMTtoLocal(dateGMT);
        String rs = parse(cal.getTime(), RFC_USA_1);
        return rs;
    }

    public static String getCurrentDate(Calendar cal) {
        String s = parse(cal.getTime(), RFC_USA_2);
        return s;
    }

    public static String getCurrentDate(Calendar cal, String format) {
        Date date = cal.getTime();
        String s = parse(date, format);
        return s;
    }

    public String getFullDate() {
        return getFullDateUI(calendar);
    }

    public static String getCurrentDateTime() {
        Calendar today = Calendar.getInstance();
        // Uses Date.toString, whose pattern is EEE MMM dd HH:mm:ss zzz yyyy in the default zone.
        String rs = today.getTime().toString();
        return rs;
    }

    public static Calendar stringToCalendar(String stringDate) {
        Calendar calendar = Calendar.getInstance();
        Date date = null;
        SimpleDateFormat form = new SimpleDateFormat(RFC_BASE);
        try {
            // On failure the exception is printed and the calendar keeps the current time, so
            // callers cannot tell a bad string from now.
            date = form.parse(stringDate);
            calendar.setTime(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendar;
    }

    public static Calendar stringDateToCalendarForBirthday(String stringDate) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat form = new SimpleDateFormat(RFC_BIRHDAY);

        Date date;
        try {
            // Tries month-day-year first, then falls back to month-year, which lands on day 1. It
            // returns null only when both fail.
            date = form.parse(stringDate);
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
            try {
                form = new SimpleDateFormat("MMMM yyyy");
                date = form.parse(stringDate);
                calendar.setTime(date);
            } catch (Exception e1) {
                e1.printStackTrace();
                return null;
            }
        }
        return calendar;
    }

    /**
     * Convert GMT String to Calendar local
     *
     * @param timeGMT
     *            : String inputs - format: RFC_BASE
     * @return cal : Calendar local
     */
    public static Calendar convertGMTtoLocal(String timeGMT) {
        Calendar calendarGMT = stringToCalendar(timeGMT);
        Calendar calendarLocal = convertGMTtoLocal(calendarGMT);
        return calendarLocal;
    }

    /**
     * Convert GMT Calendar to Local Calendar
     *
     * @param calendarGMT
     *            : GMT Calendar
     * @return cal : local Calendar
     */
    public static Calendar convertGMTtoLocal(Calendar calendarGMT) {
        Calendar calendarLocal = (Calendar) calendarGMT.clone();

        // The offset comes from the shared static calendar's zone, at the given instant, so
        // daylight saving counts. Integer division truncates toward zero: +5:30 (19,800,000 ms)
        // splits into 5 hours and 30 minutes, and -3:30 into -3 and -30.
        TimeZone z = calendar.getTimeZone();
        int offset = z.getOffset(calendarGMT.getTimeInMillis());
        int offsetHrs = offset / 1000 / 60 / 60;
        int offsetMins = offset / 1000 / 60 % 60;

        // Adding the offset moves the clone's instant, so its fields read as local wall-clock
        // time. The input calendar is left unchanged.
        calendarLocal.add(Calendar.HOUR_OF_DAY, (offsetHrs));
        calendarLocal.add(Calendar.MINUTE, (offsetMins));

        return calendarLocal;
    }

    /**
     * Convert Local String to Calendar GMT
     *
     * @param timeLocal
     *            : String inputs - format: RFC_BASE
     * @return cal : Calendar GMT
     */
    public static Calendar convertLocalToGMT(String timeLocal) {
        Calendar calendarGMT = stringToCalendar(timeLocal);
        return convertLocalToGMT(calendarGMT);
    }

    /**
     * Convert Local Calendar to GMT Calendar
     *
     * @param calendarLocal
     *            : local Calendar
     * @return cal : GMT Calendar
     */
    public static Calendar convertLocalToGMT(Calendar calendarLocal) {
        Calendar calendarGMT = (Calendar) calendarLocal.clone();
        // Unlike the reverse conversion, the offset here comes from the input calendar's own zone.
        // It is subtracted, so with +5:30 a reading of 10:00 becomes 04:30.
        TimeZone z = calendarLocal.getTimeZone();
        int offset = z.getOffset(calendarLocal.getTimeInMillis());
        int offsetHrs = offset / 1000 / 60 / 60;
        int offsetMins = offset / 1000 / 60 % 60;

        calendarGMT.add(Calendar.HOUR_OF_DAY, (-offsetHrs));
        calendarGMT.add(Calendar.MINUTE, (-offsetMins));

        return calendarGMT;
    }

    /**
     * Returns null when parsing fails. The RFC_BASE parameter hides the constant of the same name,
     * so the pattern passed in is the one used.
     */
    public static Date parse(final String date, String RFC_BASE) {
        final SimpleDateFormat dateParser = new SimpleDateFormat(RFC_BASE);
        dateParser.setTimeZone(TimeZone.getDefault());
        Date dateFormat = null;
        try {
            dateFormat = dateParser.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateFormat;
    }

    /**
     * Like parse above, but a failure returns the current date and time instead of null.
     */
    public static Date parseString(final String date, String base) {
        final SimpleDateFormat dateParser = new SimpleDateFormat(base);
        dateParser.setTimeZone(TimeZone.getDefault());
        Date dateFormat = new Date();
        try {
            dateFormat = dateParser.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateFormat;
    }

    public static Date parse(final String date) {
        final SimpleDateFormat dateParser = new SimpleDateFormat(RFC_BASE);
        dateParser.setTimeZone(TimeZone.getDefault());
        Date dateFormat = null;
        try {
            dateFormat = dateParser.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateFormat;
    }

    /**
     * Uses a fixed day/month/year pattern with 24-hour time. A failure returns the current date
     * and time.
     */
    public static Date parse1(final String date) {
        final SimpleDateFormat dateParser = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        dateParser.setTimeZone(TimeZone.getDefault());
        Date dateFormat = new Date();
        try {
            dateFormat = dateParser.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateFormat;
    }

    public static String getGMTFormat(Calendar cal) {
        // Formats in the default zone without converting, so it gives GMT text only for a calendar
        // already shifted by convertLocalToGMT.
        return parse(cal.getTime(), RFC_BASE);
    }

    public static String getFeedTime(Calendar cal) {
        return parse(cal.getTime(), RFC_FEED);
    }

    public static String getPostingTimeFormat(Calendar cal) {
        return parse(cal.getTime(), RFC_USA_1);
    }

    public static String getConversationTimeFormat(Calendar cal) {
        return parse(cal.getTime(), RFC_USA_1);
    }

    public static String getRespondTimeFormat(Calendar cal) {
        return parse(cal.getTime(), RFC_RESPOND_TIME);
    }

    public static String getRespondDateFormat(Calendar cal) {
        // The month name comes first, so the checks look at the string's end, where the two-digit
        // day sits: June 22 becomes June 22nd and June 01 becomes June 01st.
        String initialDate = parse(cal.getTime(), RFC_RESPOND_DATE);
        // 11th, 12th and 13th take "th" despite their last digit
        if (initialDate.endsWith("11") || initialDate.endsWith("12") || initialDate.endsWith("13"))
            initialDate += "th";
        else if (initialDate.endsWith("1") || initialDate.endsWith("21"))
            initialDate += "st";
        else if (initialDate.endsWith("2") || initialDate.endsWith("22"))
            initialDate += "nd";
        else if (initialDate.endsWith("3") || initialDate.endsWith("23"))
            initialDate += "rd";
        else initialDate += "th";

        return initialDate;
    }

    public static String parse(final Date date, String format) {
        final SimpleDateFormat dateParser = new SimpleDateFormat(format);
        dateParser.setTimeZone(TimeZone.getDefault());
        return dateParser.format(date);
    }

    public static long convertToMinutes(long time) {
        // Truncating division: 150,000 ms gives 2, and any remainder under a minute is dropped.
        return time/1000/60;
    }

    public static int timeToNumber() {
        // Returns the millisecond field of the current second, 0 to 999, not seconds.
        int seconds = Calendar.getInstance().get(Calendar.MILLISECOND);
        return seconds;
    }
}
