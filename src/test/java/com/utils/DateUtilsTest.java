/*
 * Checks the helpers for date comparison, format conversion and object serialization, including
 * what each does with unreadable or null input.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DateUtilsTest {

    @Test
    public void checkDatesAcceptsTheSameOrALaterDay() {
        assertTrue(DateUtils.CheckDates("2026-12-18", "2026-12-18"));
        assertTrue(DateUtils.CheckDates("2026-12-18", "2027-01-02"));
        // The check fails when the first date is later than the second. An unreadable date also
        // fails rather than throwing.
        assertFalse(DateUtils.CheckDates("2026-12-19", "2026-12-18"));
        assertFalse(DateUtils.CheckDates("not a date", "2026-12-18"));
    }

    @Test
    public void convertDateFormatKeepsWhatItCannotRead() {
        assertEquals("26-06-2018", DateUtils.convertDateFormat("2018-06-26", "yyyy-MM-dd", "dd-MM-yyyy"));
        // 04:05 PM in 12-hour form becomes 16:05.
        assertEquals("16:05", DateUtils.convertDateFormat("04:05 PM", "hh:mm a", "HH:mm"));
        // Text that doesn't match the input pattern is returned as given.
        assertEquals("soon", DateUtils.convertDateFormat("soon", "yyyy-MM-dd", "dd-MM-yyyy"));
    }

    @Test
    public void serializedObjectsComeBackAndNullStaysNull() throws Exception {
        java.util.ArrayList<String> list = new java.util.ArrayList<>(java.util.Arrays.asList("a", "b"));
        assertEquals(list, ObjectSerializer.deserialize(ObjectSerializer.serialize(list)));
        // null deserializes to null.
        assertEquals(null, ObjectSerializer.deserialize(null));
    }
}
