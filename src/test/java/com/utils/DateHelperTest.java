/*
 * Checks DateHelper's formats and zone conversions with the default zone pinned to GMT+7 and the
 * locale to US, so results match on any machine. The old defaults are put back after the class.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class DateHelperTest {
    private static TimeZone zone;
    private static Locale locale;

    @BeforeClass
    public static void fixZone() {
        zone = TimeZone.getDefault();
        locale = Locale.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+07:00"));
        Locale.setDefault(Locale.US);
        // DateHelper is given a Calendar made after the zone change, so that calendar is in GMT+7.
        DateHelper.setCalendar(Calendar.getInstance());
    }

    @AfterClass
    public static void restoreZone() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    /**
     * The month is Calendar's zero-based constant, and the time is always 09:05:00.
     */
    private static Calendar day(int month, int date) {
        Calendar cal = Calendar.getInstance();
        cal.set(2026, month, date, 9, 5, 0);
        return cal;
    }

    @Test
    public void respondDateTakesTheEnglishOrdinal() {
        // The day is padded to two digits. 1 takes st, 22 takes nd and 23 takes rd, but 12 and 13
        // take th.
        assertEquals("January 01st", DateHelper.getRespondDateFormat(day(Calendar.JANUARY, 1)));
        assertEquals("March 22nd", DateHelper.getRespondDateFormat(day(Calendar.MARCH, 22)));
        assertEquals("May 23rd", DateHelper.getRespondDateFormat(day(Calendar.MAY, 23)));
        assertEquals("June 12th", DateHelper.getRespondDateFormat(day(Calendar.JUNE, 12)));
        assertEquals("July 13th", DateHelper.getRespondDateFormat(day(Calendar.JULY, 13)));
        assertEquals("August 28th", DateHelper.getRespondDateFormat(day(Calendar.AUGUST, 28)));
    }

    @Test
    public void serverTimesMoveBetweenGmtAndTheLocalZone() {
        Calendar local = DateHelper.convertGMTtoLocal("2026-12-18 03:30:00");
        // 03:30 GMT plus seven hours is 10:30 local. getGMTFormat prints the fields as they stand,
        // and converting back gives 03:30 again.
        assertEquals("2026-12-18 10:30:00", DateHelper.getGMTFormat(local));
        assertEquals("2026-12-18 03:30:00", DateHelper.getGMTFormat(DateHelper.convertLocalToGMT(local)));
        assertNotNull(DateHelper.stringToCalendar("18/12/2026 03:30"));
        // Even null yields a Calendar rather than null.
        assertNotNull(DateHelper.stringToCalendar(null));
    }

    @Test
    public void webDatesAreEscapedForTheQueryString() {
        // Month, day, hour and minute are unpadded, the seconds are fixed at 00, and the space
        // becomes %20.
        assertEquals("2026-3-22%209:5:00", DateHelper.getDateForWeb(day(Calendar.MARCH, 22)));
    }
}
